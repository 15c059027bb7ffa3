package com.evlenix.papertape.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evlenix.papertape.android.activity.chat.VoiceMessageItem;
import com.evlenix.papertape.android.activity.imagefactory.NativeImageLoader;
import com.evlenix.papertape.android.pbservice.SocketClient;
import com.evlenix.papertape.android.service.PublishDynamic;
import com.evlenix.papertape.android.service.PublishPostBarTopic;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.BaseDAO;
import com.evlenix.papertape.android.sqlite.dao.MyContact;
import com.evlenix.papertape.android.sqlite.dao.PostBarInfo;
import com.evlenix.papertape.android.sqlite.dao.SocketConversation;
import com.evlenix.papertape.android.util.ACache;
import com.evlenix.papertape.android.util.AudioManagerUtils;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.LoginUtils;
import com.evlenix.papertape.android.util.NetWorkUtils;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.ServerTimeUtils;
import com.evlenix.papertape.android.view.gallery.UrlTouchImageView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the Android host for the app under Robolectric: launches activities, follows the
 * activities and services the app starts and finishes (back stack, request codes and results,
 * CLEAR_TOP), idles the main looper with the clock following real time, and waits with a bound
 * for what arrives from other threads (network replies). Intents for other apps (installer,
 * camera, browser) are kept in {@link #outsideIntents()}.
 */
public class AppDriver {
	/** The longest the fake clock moves in one step of {@link #pump()}. */
	private static final long MAX_CLOCK_STEP_MS = 1000;

	/** One activity on the back stack. */
	private static class Record {
		final ActivityController<? extends Activity> controller;
		final Activity activity;
		/** Who waits for this activity's result, or null. */
		final Record caller;
		final int requestCode;
		/** Results delivered when this activity comes back to the front: {requestCode, resultCode, data}. */
		final List<Object[]> pendingResults = new ArrayList<Object[]>();
		boolean resumed = true;
		boolean stopped = false;

		Record(ActivityController<? extends Activity> controller, Record caller, int requestCode) {
			this.controller = controller;
			this.activity = controller.get();
			this.caller = caller;
			this.requestCode = requestCode;
		}
	}

	/** An intent handed to another app, and who waits for its result. */
	private static class Outside {
		final Intent intent;
		final Record caller;
		final int requestCode;

		Outside(Intent intent, Record caller, int requestCode) {
			this.intent = intent;
			this.caller = caller;
			this.requestCode = requestCode;
		}
	}

	private final List<Record> mStack = new ArrayList<Record>();
	private final Map<ComponentName, ServiceController<? extends Service>> mServices = new LinkedHashMap<ComponentName, ServiceController<? extends Service>>();
	private final List<Outside> mOutside = new ArrayList<Outside>();
	/** Every activity started, oldest first. */
	private final List<Activity> mCreated = new ArrayList<Activity>();
	private int mStartId = 0;
	private long mLastPump = System.nanoTime();

	public Application application() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the activity as the launcher does (MAIN/LAUNCHER, new task) and runs until idle. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T launch(Class<T> cls) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(application(), cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(intent, null, -1);
		T launched = (T) mStack.get(mStack.size() - 1).activity;
		pump();
		return launched;
	}

	/**
	 * Idles the main looper, moving its clock on by the real time passed since the last pump (so
	 * delayed tasks that are due run), then follows what the app asked of the host; repeats until
	 * nothing more happens.
	 */
	public void pump() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int round = 0; round < 200; round++) {
			long now = System.nanoTime();
			long step = Math.min(TimeUnit.NANOSECONDS.toMillis(now - mLastPump), MAX_CLOCK_STEP_MS);
			if (step > 0) {
				mLastPump = now;
				main.idleFor(step, TimeUnit.MILLISECONDS);
			} else {
				main.idle();
			}
			if (!follow()) {
				return;
			}
		}
	}

	/** Moves the main looper's clock on by ms (a screen that waits on a timer), then pumps. */
	public void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
		pump();
	}

	/** Pumps and sleeps briefly until the condition holds; fails after timeoutMs. */
	public void waitFor(String what, BooleanSupplier condition, long timeoutMs) {
		long deadline = System.currentTimeMillis() + timeoutMs;
		while (true) {
			pump();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("waited " + timeoutMs + " ms for " + what + "; the screen: " + describe());
			}
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new AssertionError("interrupted while waiting for " + what);
			}
		}
	}

	/** Waits until an activity of the class is on top and returns it. */
	public <T extends Activity> T waitForTop(final Class<T> cls, long timeoutMs) {
		waitFor(cls.getSimpleName() + " on top", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return cls.isInstance(top());
			}
		}, timeoutMs);
		return cls.cast(top());
	}

	/** The resumed activity, or null when none is left. */
	public Activity top() {
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).activity;
	}

	/** The back stack, bottom first. */
	public List<Activity> stack() {
		List<Activity> list = new ArrayList<Activity>();
		for (Record r : mStack) {
			list.add(r.activity);
		}
		return list;
	}

	/** The activities started so far, oldest first (those that closed again at once too). */
	public List<Activity> created() {
		return new ArrayList<Activity>(mCreated);
	}

	/** The running service of the class, or null. */
	public <T extends Service> T service(Class<T> cls) {
		for (ServiceController<? extends Service> c : mServices.values()) {
			if (cls.isInstance(c.get())) {
				return cls.cast(c.get());
			}
		}
		return null;
	}

	/** Intents the app handed to other apps (no activity of its own handles them), oldest first. */
	public List<Intent> outsideIntents() {
		List<Intent> list = new ArrayList<Intent>();
		for (Outside o : mOutside) {
			list.add(o.intent);
		}
		return list;
	}

	/** Answers an intent handed to another app (camera, album ...) with a result, as that app would. */
	public void replyToOutside(Intent intent, int resultCode, Intent data) {
		for (Outside o : mOutside) {
			if (o.intent == intent) {
				if (o.caller != null && mStack.contains(o.caller)) {
					Record r = o.caller;
					if (r.resumed) {
						r.controller.pause();
						r.resumed = false;
					}
					r.pendingResults.add(new Object[] { o.requestCode, resultCode, data });
					resumeTop();
				}
				mOutside.remove(o);
				pump();
				return;
			}
		}
		throw new AssertionError("not an outside intent: " + intent);
	}

	/** The Back key on the top activity. */
	public void back() {
		Activity top = top();
		assertNotNull("no activity to go back from", top);
		top.onBackPressed();
		pump();
	}

	/** Clicks a view the user can see. */
	public void click(View view) {
		assertNotNull("no view to click", view);
		assertTrue("not shown, can't be clicked: " + describe(view), view.isShown());
		assertTrue("disabled, can't be clicked: " + describe(view), view.isEnabled());
		view.performClick();
		pump();
	}


	/** The text of each item of the type that the list holds, top first. */
	public static <T> List<String> texts(ListView list, Class<T> type, Function<T, String> text) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (type.isInstance(item)) {
				texts.add(text.apply(type.cast(item)));
			}
		}
		return texts;
	}
	/** Taps the row (a child of the list on the screen): the list's item click at its position. */
	public void clickRow(ListView list, View row) {
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		pump();
	}

	/** Scrolls the list to the position and taps the row there. */
	public void clickRow(ListView list, int position) {
		list.setSelection(position);
		advance(100);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		pump();
	}

	/** A finger pressed on the view at fromY, moved slowly to toY and lifted: a scroll, or a pull at an end. */
	public void drag(View view, float fromY, float toY) {
		assertTrue("not shown, can't be dragged: " + describe(view), view.isShown());
		long down = android.os.SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 20; i++) {
			float y = fromY + (toY - fromY) * i / 20;
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 100, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 3000, android.view.MotionEvent.ACTION_UP, x, toY, 0));
		pump();
	}

	/** Clicks the shown view with exactly this text (or its nearest clickable parent), in a dialog first. */
	public void clickText(String text) {
		View view = findText(text);
		assertNotNull("no \"" + text + "\" on the screen: " + describe(), view);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		click(view);
	}

	/** The shown view with exactly this text: in a showing dialog first, then a popup, then on the top activity. */
	public View findText(String text) {
		for (View root : roots()) {
			View found = findText(root, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts the user sees: those of showing dialogs, then of a showing popup, then of the top activity. */
	public List<String> visibleTexts() {
		List<String> texts = new ArrayList<String>();
		for (View root : roots()) {
			collectTexts(root, texts);
		}
		return texts;
	}

	/** Dialogs now showing, the latest first. */
	public List<Dialog> shownDialogs() {
		List<Dialog> dialogs = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				dialogs.add(0, d);
			}
		}
		return dialogs;
	}

	/** The text of the latest toast, or null. */
	public String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The top activity and what it shows, for failure messages. */
	public String describe() {
		Activity top = top();
		return (top == null ? "no activity" : top.getClass().getSimpleName()) + " " + visibleTexts()
				+ (latestToast() == null ? "" : " toast \"" + latestToast() + "\"");
	}

	/**
	 * The app's process dies and comes back: its activities and services go, its static caches are
	 * cleared and BaseApplication.onCreate runs again; SharedPreferences, databases and files stay.
	 * Launch again afterwards.
	 */
	public void restartProcess() {
		pump();
		endProcess();
		Application app = application();
		shadowOf(app).clearRegisteredReceivers();
		removeAppLifecycleCallbacks(app);
		app.onCreate();
		pump();
	}

	/** Ends the test's process: components go and statics are cleared for the next test. */
	public void close() {
		endProcess();
	}

	private void endProcess() {
		while (!mStack.isEmpty()) {
			Record r = mStack.remove(mStack.size() - 1);
			destroy(r);
		}
		for (ServiceController<? extends Service> c : new ArrayList<ServiceController<? extends Service>>(mServices.values())) {
			c.destroy();
		}
		mServices.clear();
		mOutside.clear();
		ShadowApplication shadowApp = shadowOf(application());
		shadowApp.clearNextStartedActivities();
		shadowApp.clearStartedServices();
		while (shadowApp.getNextStoppedService() != null) {
		}
		clearStatics();
		ShadowToast.reset();
		ShadowDialog.reset();
	}

	/** The static state a new process would not have. */
	private static void clearStatics() {
		callStatic(SocketClient.class, "closeConnect");
		BaseDAO.releaseDB();
		MyContact.release();
		SocketConversation.reset();
		setStatic(PostBarInfo.class, "PostBarInfo", null);
		setStatic(LoginUtils.class, "IsLogining", false);
		setStatic(PreferencesManager.class, "preferencesManager", null);

		setStatic(ServiceClient.class, "HttpClient", null);
		setStatic(ServiceClient.class, "SessionID", null);
		setStatic(ServiceClient.class, "UserNickName", "");
		setStatic(ServiceClient.class, "UserAvatar", "");
		setStatic(ServiceClient.class, "Signature", "");
		setStatic(ServiceClient.class, "HuanxinPwd", "");
		setStatic(ServiceClient.class, "Messenger", "");
		setStatic(ServiceClient.class, "UserID", 0L);
		setStatic(ServiceClient.class, "UserGender", 0);
		ServiceClient.NoNetwork = false;
		((HashSet<?>) getStatic(ServiceClient.class, "RequestingUIResource")).clear();

		Timer ticker = (Timer) getStatic(ServerTimeUtils.class, "Ticker");
		if (ticker != null) {
			ticker.cancel();
		}
		setStatic(ServerTimeUtils.class, "Ticker", null);
		setStatic(ServerTimeUtils.class, "MainHandler", null);
		setStatic(ServerTimeUtils.class, "LastHour", -1L);
		setStatic(ServerTimeUtils.class, "Offset", 0L);
		ServerTimeUtils.ServerTime = 0;
		ServerTimeUtils.PostBarActivityCount = 0;
		DateUtils.ServerDate = new Date();

		setStatic(NetWorkUtils.class, "NetState", NetWorkUtils.NetWorkState.UNKNOWN);
		setStatic(NetWorkUtils.class, "IsNetworkConnected", false);

		// The two SessionImageLoaders stay: NetworkImageLoader holds them in final fields, and a
		// second init from BaseApplication.onCreate keeps the first configuration.
		setStatic(EmojiUtils.class, "mFaceConversionUtil", null);
		setStatic(ACache.class, "Instance", null);
		setStatic(AudioManagerUtils.class, "mAudioManagerUtils", null);
		setStatic(NativeImageLoader.class, "mInstance", null);
		setStatic(VoiceMessageItem.class, "mMsgId", null);
		((Map<?, ?>) getStatic(MessageHelper.class, "MapChannelUnread")).clear();
		((Map<?, ?>) getStatic(PublishDynamic.class, "mapDynamicPhotoStatus")).clear();
		((Map<?, ?>) getStatic(PublishPostBarTopic.class, "mapTopicPhotoStatus")).clear();
		PhotoUtils.CameraImagePath = null;
		UrlTouchImageView.LongClickMode = false;

		setStatic(EventBus.class, "defaultInstance", null);
		EventBus.clearCaches();
	}

	/** BaseApplication.onCreate registers its lifecycle callbacks again; the old ones go. */
	private static void removeAppLifecycleCallbacks(Application app) {
		try {
			Field f = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
			f.setAccessible(true);
			List<?> callbacks = (List<?>) f.get(app);
			synchronized (callbacks) {
				for (Object cb : new ArrayList<Object>(callbacks)) {
					if (cb.getClass().getName().startsWith(BaseApplication.class.getName())) {
						callbacks.remove(cb);
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Follows what the app asked of the host since the last look; true if anything happened. */
	private boolean follow() {
		boolean changed = false;
		ShadowApplication shadowApp = shadowOf(application());

		Intent si;
		while ((si = shadowApp.getNextStartedService()) != null) {
			startService(si);
			changed = true;
		}
		while ((si = shadowApp.getNextStoppedService()) != null) {
			ServiceController<? extends Service> c = mServices.remove(si.getComponent());
			if (c != null) {
				c.destroy();
			}
			changed = true;
		}
		for (ComponentName name : new ArrayList<ComponentName>(mServices.keySet())) {
			ServiceController<? extends Service> c = mServices.get(name);
			if (shadowOf(c.get()).isStoppedBySelf()) {
				mServices.remove(name);
				c.destroy();
				changed = true;
			}
		}

		// The instrumentation hands them out last first.
		List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
		ShadowActivity.IntentForResult next;
		while ((next = shadowApp.getNextStartedActivityForResult()) != null) {
			started.add(next);
		}
		shadowApp.clearNextStartedActivities();
		Collections.reverse(started);
		for (ShadowActivity.IntentForResult s : started) {
			start(s.intent, mStack.isEmpty() ? null : mStack.get(mStack.size() - 1), s.requestCode);
			changed = true;
		}

		for (int i = mStack.size() - 1; i >= 0; i--) {
			if (i < mStack.size() && mStack.get(i).activity.isFinishing()) {
				finish(mStack.get(i));
				changed = true;
			}
		}
		if (resumeTop()) {
			changed = true;
		}
		return changed;
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		ComponentName name = intent.getComponent();
		assertNotNull("a service started without a component: " + intent, name);
		ServiceController<? extends Service> c = mServices.get(name);
		if (c == null) {
			try {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name.getClassName());
				c = Robolectric.buildService(cls, intent).create();
			} catch (ClassNotFoundException e) {
				throw new AssertionError("no such service: " + name.getClassName());
			}
			mServices.put(name, c);
		}
		c.withIntent(intent).startCommand(0, ++mStartId);
		if (shadowOf(c.get()).isStoppedBySelf()) {
			mServices.remove(name);
			c.destroy();
		}
	}

	private void start(Intent intent, Record caller, int requestCode) {
		Class<? extends Activity> cls = activityClass(intent);
		if (cls == null) {
			mOutside.add(new Outside(intent, requestCode >= 0 ? caller : null, requestCode));
			return;
		}
		int flags = intent.getFlags();
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			int at = -1;
			for (int i = 0; i < mStack.size(); i++) {
				if (mStack.get(i).activity.getClass() == cls) {
					at = i;
				}
			}
			if (at >= 0) {
				while (mStack.size() > at + 1) {
					finish(mStack.get(mStack.size() - 1));
				}
				Record target = mStack.get(at);
				if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
					resumeTop();
					target.controller.newIntent(intent);
					return;
				}
				// a standard activity is made anew
				finish(target);
			}
		}
		Record below = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
		if (below != null && below.resumed) {
			below.controller.pause();
			below.resumed = false;
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		mCreated.add(controller.get());
		mStack.add(new Record(controller, requestCode >= 0 ? caller : null, requestCode));
		if (below != null && !below.stopped) {
			below.controller.stop();
			below.stopped = true;
		}
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> activityClass(Intent intent) {
		ComponentName name = intent.getComponent();
		if (name == null || !name.getPackageName().equals(application().getPackageName())) {
			return null;
		}
		try {
			Class<?> cls = Class.forName(name.getClassName());
			return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
		} catch (ClassNotFoundException e) {
			throw new AssertionError("no such activity: " + name.getClassName());
		}
	}

	/** Takes the activity off the stack; its result waits for its caller's return to the front. */
	private void finish(Record r) {
		mStack.remove(r);
		destroy(r);
		if (r.caller != null && mStack.contains(r.caller)) {
			ShadowActivity shadow = shadowOf(r.activity);
			r.caller.pendingResults.add(new Object[] { r.requestCode, shadow.getResultCode(), shadow.getResultIntent() });
		}
	}

	private void destroy(Record r) {
		if (r.resumed) {
			r.controller.pause();
			r.resumed = false;
		}
		if (!r.stopped) {
			r.controller.stop();
			r.stopped = true;
		}
		r.controller.destroy();
	}

	/** Brings the top activity back to the front, delivering the results that wait for it. */
	private boolean resumeTop() {
		if (mStack.isEmpty()) {
			return false;
		}
		Record top = mStack.get(mStack.size() - 1);
		if (top.resumed) {
			return false;
		}
		if (top.stopped) {
			top.controller.restart();
			top.stopped = false;
		}
		List<Object[]> results = new ArrayList<Object[]>(top.pendingResults);
		top.pendingResults.clear();
		for (Object[] result : results) {
			shadowOf(top.activity).callOnActivityResult((Integer) result[0], (Integer) result[1], (Intent) result[2]);
		}
		top.controller.resume();
		top.resumed = true;
		return true;
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<View>();
		for (Dialog d : shownDialogs()) {
			if (d.getWindow() != null) {
				roots.add(d.getWindow().getDecorView());
			}
		}
		android.widget.PopupWindow popup = shadowOf(application()).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && popup.getContentView() != null) {
			roots.add(popup.getContentView().getRootView());
		}
		Activity top = top();
		if (top != null && top.getWindow() != null) {
			roots.add(top.getWindow().getDecorView());
		}
		return roots;
	}

	private static View findText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collectTexts(View view, List<String> into) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				into.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), into);
			}
		}
	}

	private static String describe(View view) {
		String name = view.getClass().getSimpleName();
		if (view instanceof TextView) {
			name += " \"" + ((TextView) view).getText() + "\"";
		}
		try {
			return view.getId() == View.NO_ID ? name : name + " #" + view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return name;
		}
	}

	private static Field field(Class<?> cls, String name) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException("AppDriver clears " + cls.getSimpleName() + "." + name + ", which is gone", e);
		}
	}

	private static Object getStatic(Class<?> cls, String name) {
		try {
			return field(cls, name).get(null);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setStatic(Class<?> cls, String name, Object value) {
		try {
			field(cls, name).set(null, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void callStatic(Class<?> cls, String name) {
		try {
			Method m = cls.getDeclaredMethod(name);
			m.setAccessible(true);
			m.invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
