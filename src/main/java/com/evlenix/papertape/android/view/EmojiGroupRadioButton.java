/*
 * A radio button that paints one of two bitmaps under its normal content, chosen by its checked
 * state. The bitmaps come from drawable resources and are scaled by DensityUtils.Density, and
 * onDraw loads the default emoji group pair lazily when the one it needs is still null. Static
 * helpers download a URL into memory and decode it into a bitmap.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.util.DensityUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class EmojiGroupRadioButton extends RadioButton
{
	/**
	 * Buffer size shared by the buffered streams and the copy loop.
	 */
	private static final int IO_BUFFER_SIZE = 8096;
	private static final int RADIO_WIDTH = 64;
	private Context mContext;
	private Bitmap mBitmapNormal;
	private Bitmap mBitmapChecked;

	public EmojiGroupRadioButton(Context context)
	{
		super(context);
		mContext = context;
	}
	
	public EmojiGroupRadioButton(Context context, AttributeSet attrs) 
	{  
	    super(context, attrs);  
	    mContext = context;
	}
	
	public void setBackgroundBitmap(String httpGet, String httpGetClick)
	{
	}
	
	public void setBackgroundBitmap(int normal,int checked)
	{
	    Resources resource = mContext.getResources();  
	    // The resources must be bitmap drawables, or the casts fail. Each image is scaled to 45 by
	    // 35 times the density, so a density of 2 gives 90 by 70 pixels.
	    BitmapDrawable bd = (BitmapDrawable) resource.getDrawable(normal);
		mBitmapNormal = Bitmap.createScaledBitmap(bd.getBitmap(), (int)(45 * DensityUtils.Density), (int)(35 * DensityUtils.Density), true);
	    BitmapDrawable bd1 = (BitmapDrawable) resource.getDrawable(checked);		
	    mBitmapChecked = Bitmap.createScaledBitmap(bd1.getBitmap(), (int)(45 * DensityUtils.Density), (int)(35 * DensityUtils.Density), true);
	}

	@Override
	public boolean isChecked() {
		return super.isChecked();
	}

	@Override
	public void setButtonDrawable(int resid) {
		super.setButtonDrawable(resid);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint pt = new Paint();
		int imageY = 0,imageX = 0;
		pt.setARGB(255, 255, 255, 255);
		// 去锯齿
		pt.setAntiAlias(true);

		// A checked button draws its bitmap at x = 10 times the density. An unchecked one is
		// centered horizontally: a width of 120 with a 90 pixel bitmap gives x = 15.
		if (isChecked())
		{
			if (mBitmapChecked == null)
				setBackgroundBitmap(R.drawable.ic_emojigroup_emoji_normal, R.drawable.ic_emojigroup_emoji_checked);
			imageX = (this.getWidth() - mBitmapChecked.getWidth()) / 2;
			canvas.drawBitmap(mBitmapChecked, 10 * DensityUtils.Density, 0, pt);
		} 
		else 
		{
			if (mBitmapNormal == null)
				setBackgroundBitmap(R.drawable.ic_emojigroup_emoji_normal, R.drawable.ic_emojigroup_emoji_checked);			
			imageX = (this.getWidth() - mBitmapNormal.getWidth()) / 2;
			canvas.drawBitmap(mBitmapNormal, imageX, imageY, pt);			
		}

		// Called after the bitmap so the button's own drawing appears on top of it.
		super.onDraw(canvas);
		
	}
	
	private Bitmap resizeBitmap(Bitmap bitmap){
		Matrix matrix = new Matrix();
        matrix.postScale(90 / bitmap.getWidth(), 70 / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),matrix,true); 

	}
	
	/**
	 * Blocks on network I/O on the calling thread. Returns null when reading throws an IOException
	 * or when the data cannot be decoded; only the input stream needs closing, since the outputs
	 * are in memory.
	 */
	public static Bitmap getBitmap(String url)
	{
		Bitmap bitmap = null;
		InputStream in = null;
		try
		{
			in = new BufferedInputStream(new URL(url).openStream(), IO_BUFFER_SIZE);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            final BufferedOutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
            copyIO(in, out);
            // push any still-buffered bytes into dataStream before reading it
            out.flush();
            final byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Copies in buffer-sized chunks until end of stream; it neither flushes nor closes either
	 * stream, leaving that to the caller.
	 */
	public static void copyIO(InputStream in, OutputStream out) throws IOException
	{
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1)
		{
			out.write(b, 0, read);
		}
	}
}
