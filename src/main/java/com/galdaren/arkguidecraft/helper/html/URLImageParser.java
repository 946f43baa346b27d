package com.galdaren.arkguidecraft.helper.html;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * ImageGetter for Html.fromHtml: every img gets a placeholder at once, its picture is fetched in
 * the background, then the TextView is redrawn with it.
 */
public class URLImageParser implements Html.ImageGetter {
	private TextView container;

	public URLImageParser(TextView container, Activity activity) {
		this.container = container;
	}

	@Override
	public Drawable getDrawable(String source) {
		URLDrawable urlDrawable = new URLDrawable();
		new ImageGetterAsyncTask(urlDrawable).execute(source);
		return urlDrawable;
	}

	class URLDrawable extends BitmapDrawable {
		Drawable drawable;

		@Override
		public void draw(android.graphics.Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}

	class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		private URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawable = d;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			try {
				InputStream is = new URL(params[0]).openStream();
				Drawable drawable = Drawable.createFromStream(is, "src");
				is.close();
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Drawable result) {
			if (result == null) {
				return;
			}
			urlDrawable.setBounds(result.getBounds());
			urlDrawable.drawable = result;
			// Set the text again so the TextView measures the new image size.
			container.setText(container.getText());
			container.invalidate();
		}
	}
}
