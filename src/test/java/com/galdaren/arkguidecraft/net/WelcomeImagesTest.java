/*
 * Checks that the image fetched for the main screen's phone news text appears as one ImageSpan
 * whose drawable has the fetched picture's size.
 */
package com.galdaren.arkguidecraft.net;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.galdaren.arkguidecraft.MainActivity;
import com.galdaren.arkguidecraft.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeImagesTest extends StandInTest {

	@Test
	public void phoneNewsImagesAppearOnceFetched() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The image is 120 by 60 pixels, so the span's drawable bounds must be 0, 0, 120, 60.
		ImageIO.write(new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB), "png", png);
		page("images.example/news/phone_01.png", png.toByteArray());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// settle lets the fetch finish and its result run on the main thread before the text is
		// read.
		settle();
		TextView phone = (TextView) main.findViewById(R.id.new_first_text1);
		ImageSpan[] images = ((Spanned) phone.getText()).getSpans(0, phone.length(), ImageSpan.class);
		assertEquals(1, images.length);
		assertEquals(new Rect(0, 0, 120, 60), images[0].getDrawable().getBounds());
	}
}
