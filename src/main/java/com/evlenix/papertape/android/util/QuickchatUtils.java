/*
 * Enters a quick chat room in two server steps. enterQuickChatFromTimeline fetches the channel
 * details for a timing chat id into a QuickChatEntity and passes it to enterChatRoom.
 * enterChatRoom sends an enter request, whose passed flag comes from the local Invitation record
 * when approval is 1. The response then either refuses entry with a toast, opens
 * QuickChatDetailActivity, or marks the entity joined and opens QuickChatGroupActivity, each
 * launched with request code 0.
 */
package com.evlenix.papertape.android.util;

import android.content.Intent;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.quickchat.QuickChatDetailActivity;
import com.evlenix.papertape.android.activity.quickchat.QuickChatGroupActivity;
import com.evlenix.papertape.android.entity.QuickChatChannelRequest;
import com.evlenix.papertape.android.entity.QuickChatChannelResponse;
import com.evlenix.papertape.android.entity.QuickChatEnterRequest;
import com.evlenix.papertape.android.entity.QuickChatEnterResponse;
import com.evlenix.papertape.android.entity.QuickChatEntity;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.Invitation;

public class QuickchatUtils {
	public static void enterQuickChatFromTimeline(final long timingChatId,
			final BaseActivity activity) {
		// The entity is created before the request and filled only in onSuccess, so on failure
		// nothing is entered.
		final QuickChatEntity quickChatEntity = new QuickChatEntity();
		QuickChatChannelRequest requestDto = new QuickChatChannelRequest();
		requestDto.setTimingChatId(String.valueOf(timingChatId));
		ServiceClient.requestServer(activity, null, requestDto,
				QuickChatChannelResponse.class,
				new ServiceClient.OnSimpleActionListener<QuickChatChannelResponse>() {

					@Override
					public void onSuccess(QuickChatChannelResponse responseDto) {
						quickChatEntity.setTimingChatId(String
								.valueOf(timingChatId));
						quickChatEntity.setAvatars(responseDto.getAvatars());
						quickChatEntity.setApproval(responseDto.getApproval());
						quickChatEntity
								.setChatName(responseDto.getChatName());
						quickChatEntity.setCount(responseDto.getCount());
						quickChatEntity.setCapacity(responseDto.getCapacity());
						quickChatEntity.setDestoryTime(responseDto
								.getDestoryTime());
						quickChatEntity.setAnonymous(responseDto
								.getAnonymous());
						enterChatRoom(quickChatEntity, activity);
					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;

					}
				});
	}

	public static void enterChatRoom(final QuickChatEntity quickChatEntity,
			final BaseActivity activity) {
		// passed starts as true, so a room whose approval is anything but 1 is entered without
		// looking at invitations.
		boolean passed = true;
		if (quickChatEntity.getApproval() == 1) {
			// 通过查询申请状态，看用户是否已经申请通过
			Invitation invitation = new Invitation()
					.getByGroupUserId(
							String.valueOf(ServiceClient.getUserId()),
							quickChatEntity.getTimingChatId());
			if (invitation != null) {
				// Only status 8 counts as passed. For example, approval 1 with an invitation of
				// status 3, or with no invitation at all, sends passed as false.
				if (invitation.getStatus() == 8) {
					passed = true;
				} else {
					passed = false;
				}
			} else {
				passed = false;
			}
		}
		final boolean applied = passed;
		QuickChatEnterRequest requestDto = new QuickChatEnterRequest();
		requestDto.setTimingChatId(quickChatEntity.getTimingChatId());
		requestDto.setPassed(applied);
		String promptMessage = activity.getString(R.string.prompt_enter_quickchat);
		ServiceClient.requestServer(activity, promptMessage, requestDto,
				QuickChatEnterResponse.class,
				new ServiceClient.OnSimpleActionListener<QuickChatEnterResponse>() {

					@Override
					public void onSuccess(QuickChatEnterResponse responseDto) {
						// noJoin is checked first, so a response's approval value is ignored
						// whenever entry is refused.
						if (responseDto.getNoJoin()) {
							MessageHelper.exitQuickChatRoom();
							activity.showCustomToast(responseDto
									.getNoJoinReason());
						} else if (responseDto.getApproval() == 1) {
							// The entity goes to the detail screen as fetched, with isJoined left
							// unset.
							Intent intent = new Intent(activity,
									QuickChatDetailActivity.class);
							intent.putExtra("chatEntity", quickChatEntity);
							activity.startActivityForResult(intent, 0);
						} else {
							MessageHelper.clearChannelUnread(TextUtils.convertToLong(quickChatEntity.getTimingChatId()));
							// The server's approval value and the joined flag are written into the
							// entity before it is put in the intent, so the group screen receives
							// them.
							quickChatEntity
									.setApproval(responseDto.getApproval());
							quickChatEntity.setIsJoined(true);
							Intent intent = new Intent(activity,
									QuickChatGroupActivity.class);
							intent.putExtra("chatEntity", quickChatEntity);
							intent.putExtra("randomId",
									responseDto.getAnonymousAvatarId());
							activity.startActivityForResult(intent, 0);
						}

					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}
				});

	}

}
