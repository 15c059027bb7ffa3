/*
 * Describes one emoji group and puts its tab button into a RadioGroup. initEmojiGroup records the
 * name, both background resource ids, the count and the adapter type, then adds the
 * EmojiGroupRadioButton to the group, gives it those backgrounds and stores the button's id in
 * radioId. pageViews is not touched by initEmojiGroup and stays null until setPageViews is called.
 * The setters only change stored fields, so a later change to normalBgResId or checkedBgResId does
 * not reach the button.
 */
package com.evlenix.papertape.android.entity;

import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.evlenix.papertape.android.adapter.EmojiAdapter;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.view.EmojiGroupRadioButton;

import java.util.ArrayList;

public class EmojiGroupEntity extends BaseEntity
{
	private String name;
	private ArrayList<View> pageViews;
	private int normalBgResId;
	private int checkedBgResId;
	private int radioId;
	private int count;
	private EmojiAdapter.AdapterType type;
	
	public void initEmojiGroup(String name, int normalBgResId, int checkedBgResId, int count, EmojiAdapter.AdapterType type, EmojiGroupRadioButton radioButton, RadioGroup radioGroup)
	{
		this.name = name;
		this.normalBgResId = normalBgResId;
		this.checkedBgResId = checkedBgResId;
		this.count = count;
		this.type = type;
		
		// The width is 64 times DensityUtils.Density, cast down to int, so a Density of 1.5 gives
		// 96; the height matches the group.
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams((int)(64.0F * DensityUtils.Density), RadioGroup.LayoutParams.MATCH_PARENT);
		// The int cast truncates, so a Density below 1.0 gives a right margin of zero, while a
		// Density of 2.0 gives 2.
		int margin = (int)(1 * DensityUtils.Density);
		lp.rightMargin = margin;
		// Call this once per button: Android's addView throws IllegalStateException when the child
		// already has a parent.
		radioGroup.addView(radioButton, lp);
		radioButton.setBackgroundBitmap(normalBgResId, checkedBgResId);
		// The id is read after addView, so it is whatever id the button carries once it is inside
		// the group.
		this.radioId = radioButton.getId();
		Log.i("radio", "" + radioButton.getId());
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public int getNormalBgResId()
	{
		return normalBgResId;
	}
	public void setNormalBgResId(int normalBgResId)
	{
		this.normalBgResId = normalBgResId;
	}
	public int getCheckedBgResId()
	{
		return checkedBgResId;
	}
	public void setCheckedBgResId(int checkedBgResId)
	{
		this.checkedBgResId = checkedBgResId;
	}
	public int getRadioId()
	{
		return radioId;
	}
	public void setRadioId(int radioId)
	{
		this.radioId = radioId;
	}
	public int getCount()
	{
		return count;
	}
	public void setCount(int count)
	{
		this.count = count;
	}
	public ArrayList<View> getPageViews()
	{
		return pageViews;
	}
	public void setPageViews(ArrayList<View> pageViews)
	{
		this.pageViews = pageViews;
	}
	public EmojiAdapter.AdapterType getType()
	{
		return type;
	}
	public void setType(EmojiAdapter.AdapterType type)
	{
		this.type = type;
	}
}
