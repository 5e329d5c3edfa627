/*
 * Custom View that draws its string, "R" by default, in white at 100 px text size, centred in the
 * canvas both ways.
 */
package com.lantemex.agent.k;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomListViewItem extends View {
	String textToBeDrawn = "R";

	public CustomListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextToBeDrawn(String s) {
		textToBeDrawn = s;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setTextSize(100);
		paint.setColor(Color.WHITE);
		float textWidth = paint.measureText(textToBeDrawn);

		float l = (canvas.getWidth() - textWidth) / 2.0f;
		// The baseline is set so the text's vertical middle sits at the centre: with height 200,
		// ascent -93 and descent 24, t = 100 - (-69 / 2) = 134.5, cut to 134.
		int t = (int) (canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2);

		canvas.drawText(textToBeDrawn, l, t, paint);
	}
}
