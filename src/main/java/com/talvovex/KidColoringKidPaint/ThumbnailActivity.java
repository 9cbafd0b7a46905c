/*
 * Shows one page of a grid of colouring-picture thumbnails in a window that blurs what is behind
 * it, and returns the picked picture's index as the activity result. onCreate reads the page
 * number from the launching intent into m_page. The ImageAdapter then uses m_page to work out both
 * how many cells the page has and which thumbnail each cell shows. Each cell's view id is set to
 * its global thumbnail index, so onClick can turn the tapped view straight into a result code and
 * finish.
 */
package com.talvovex.KidColoringKidPaint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

public class ThumbnailActivity extends Activity implements View.OnClickListener {

	/**
	 * Full-size pictures, in the same order as m_thumbIds, so a global index picked from the grid
	 * names the same picture in both arrays. The numbers in the resource names skip some values,
	 * so an index is not the number in the name: index 41 is kid_44.
	 */
	static final int[] m_ImgIds = { R.drawable.kid_01, R.drawable.kid_02,
			R.drawable.kid_03, R.drawable.kid_04, R.drawable.kid_05,
			R.drawable.kid_06, R.drawable.kid_07, R.drawable.kid_08,
			R.drawable.kid_09, R.drawable.kid_10, R.drawable.kid_11,
			R.drawable.kid_12, R.drawable.kid_13, R.drawable.kid_14,
			R.drawable.kid_15, R.drawable.kid_16, R.drawable.kid_17,
			R.drawable.kid_18, R.drawable.kid_19, R.drawable.kid_20,
			R.drawable.kid_21, R.drawable.kid_22, R.drawable.kid_23,
			R.drawable.kid_24, R.drawable.kid_25, R.drawable.kid_26,
			R.drawable.kid_27, R.drawable.kid_28, R.drawable.kid_29,
			R.drawable.kid_30, R.drawable.kid_31, R.drawable.kid_32,
			R.drawable.kid_33, R.drawable.kid_34, R.drawable.kid_35,
			R.drawable.kid_36, R.drawable.kid_37, R.drawable.kid_38,
			R.drawable.kid_39, R.drawable.kid_40, R.drawable.kid_41,
			R.drawable.kid_44, R.drawable.kid_45, R.drawable.kid_46,
			R.drawable.kid_49, R.drawable.kid_50, R.drawable.kid_51,
			R.drawable.kid_52, R.drawable.kid_53, R.drawable.kid_54,
			R.drawable.kid_55, R.drawable.kid_56, R.drawable.kid_57,
			R.drawable.kid_58, R.drawable.kid_59, R.drawable.kid_60,
			R.drawable.kid_61, R.drawable.kid_62, R.drawable.kid_63,
			R.drawable.kid_64, R.drawable.kid_65, R.drawable.kid_66,
			R.drawable.kid_67, R.drawable.kid_68, R.drawable.kid_69,
			R.drawable.kid_70, R.drawable.kid_71, R.drawable.kid_72,
			R.drawable.kid_73, R.drawable.kid_74, R.drawable.kid_75,
			R.drawable.kid_167, R.drawable.kid_168, R.drawable.kid_169,
			R.drawable.kid_170, R.drawable.kid_171, R.drawable.kid_172,
			R.drawable.kid_185, R.drawable.kid_186, R.drawable.kid_187,
			R.drawable.kid_188, R.drawable.kid_189, R.drawable.kid_190,
			R.drawable.kid_191, R.drawable.kid_192, R.drawable.kid_193,
			R.drawable.kid_194, R.drawable.kid_195, R.drawable.kid_196,
			R.drawable.kid_197, R.drawable.kid_198, R.drawable.kid_199,
			R.drawable.kid_200, R.drawable.kid_201, R.drawable.kid_202,
			R.drawable.kid_203, R.drawable.kid_204, R.drawable.kid_205, };

	/**
	 * Page size: page n covers global indices (n - 1) * 20 through n * 20 - 1.
	 */
	static final int m_imgperpage = 20;
	/**
	 * One-based page number; it stays 1 when the intent carries no extras.
	 */
	private int m_page = 1;
	/**
	 * Thumbnail drawables indexed by global picture index; the array's length bounds the last
	 * page.
	 */
	private final int[] m_thumbIds = { R.drawable.thumbnail_kid_01,
			R.drawable.thumbnail_kid_02, R.drawable.thumbnail_kid_03,
			R.drawable.thumbnail_kid_04, R.drawable.thumbnail_kid_05,
			R.drawable.thumbnail_kid_06, R.drawable.thumbnail_kid_07,
			R.drawable.thumbnail_kid_08, R.drawable.thumbnail_kid_09,
			R.drawable.thumbnail_kid_10, R.drawable.thumbnail_kid_11,
			R.drawable.thumbnail_kid_12, R.drawable.thumbnail_kid_13,
			R.drawable.thumbnail_kid_14, R.drawable.thumbnail_kid_15,
			R.drawable.thumbnail_kid_16, R.drawable.thumbnail_kid_17,
			R.drawable.thumbnail_kid_18, R.drawable.thumbnail_kid_19,
			R.drawable.thumbnail_kid_20, R.drawable.thumbnail_kid_21,
			R.drawable.thumbnail_kid_22, R.drawable.thumbnail_kid_23,
			R.drawable.thumbnail_kid_24, R.drawable.thumbnail_kid_25,
			R.drawable.thumbnail_kid_26, R.drawable.thumbnail_kid_27,
			R.drawable.thumbnail_kid_28, R.drawable.thumbnail_kid_29,
			R.drawable.thumbnail_kid_30, R.drawable.thumbnail_kid_31,
			R.drawable.thumbnail_kid_32, R.drawable.thumbnail_kid_33,
			R.drawable.thumbnail_kid_34, R.drawable.thumbnail_kid_35,
			R.drawable.thumbnail_kid_36, R.drawable.thumbnail_kid_37,
			R.drawable.thumbnail_kid_38, R.drawable.thumbnail_kid_39,
			R.drawable.thumbnail_kid_40, R.drawable.thumbnail_kid_41,
			R.drawable.thumbnail_kid_44, R.drawable.thumbnail_kid_45,
			R.drawable.thumbnail_kid_46, R.drawable.thumbnail_kid_49,
			R.drawable.thumbnail_kid_50, R.drawable.thumbnail_kid_51,
			R.drawable.thumbnail_kid_52, R.drawable.thumbnail_kid_53,
			R.drawable.thumbnail_kid_54, R.drawable.thumbnail_kid_55,
			R.drawable.thumbnail_kid_56, R.drawable.thumbnail_kid_57,
			R.drawable.thumbnail_kid_58, R.drawable.thumbnail_kid_59,
			R.drawable.thumbnail_kid_60, R.drawable.thumbnail_kid_61,
			R.drawable.thumbnail_kid_62, R.drawable.thumbnail_kid_63,
			R.drawable.thumbnail_kid_64, R.drawable.thumbnail_kid_65,
			R.drawable.thumbnail_kid_66, R.drawable.thumbnail_kid_67,
			R.drawable.thumbnail_kid_68, R.drawable.thumbnail_kid_69,
			R.drawable.thumbnail_kid_70, R.drawable.thumbnail_kid_71,
			R.drawable.thumbnail_kid_72, R.drawable.thumbnail_kid_73,
			R.drawable.thumbnail_kid_74, R.drawable.thumbnail_kid_75,
			R.drawable.thumbnail_kid_167, R.drawable.thumbnail_kid_168,
			R.drawable.thumbnail_kid_169, R.drawable.thumbnail_kid_170,
			R.drawable.thumbnail_kid_171, R.drawable.thumbnail_kid_172,
			R.drawable.thumbnail_kid_185, R.drawable.thumbnail_kid_186,
			R.drawable.thumbnail_kid_187, R.drawable.thumbnail_kid_188,
			R.drawable.thumbnail_kid_189, R.drawable.thumbnail_kid_190,
			R.drawable.thumbnail_kid_191, R.drawable.thumbnail_kid_192,
			R.drawable.thumbnail_kid_193, R.drawable.thumbnail_kid_194,
			R.drawable.thumbnail_kid_195, R.drawable.thumbnail_kid_196,
			R.drawable.thumbnail_kid_197, R.drawable.thumbnail_kid_198,
			R.drawable.thumbnail_kid_199, R.drawable.thumbnail_kid_200,
			R.drawable.thumbnail_kid_201, R.drawable.thumbnail_kid_202,
			R.drawable.thumbnail_kid_203, R.drawable.thumbnail_kid_204,
			R.drawable.thumbnail_kid_205

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Asks the window manager to blur the content behind this window, so the grid appears over
		// the blurred caller.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		setContentView(R.layout.thumbnail_layout);

		// Extras are optional; without them the first page is shown.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			m_page = extras.getInt("page");

		}

		// m_page is already set here, before the grid first asks the adapter for its count and
		// views, which both depend on it.
		GridView gridview = findViewById(R.id.thumbnail_grid);
		gridview.setAdapter(new ImageAdapter(this));

	}

	public void onClick(View v) {

		// The clicked view's id is the global thumbnail index set in getView. It is returned as
		// the result code past RESULT_FIRST_USER, so that index 0 is not taken for RESULT_CANCELED;
		// the caller subtracts RESULT_FIRST_USER to get the index, not a drawable id.
		setResult(RESULT_FIRST_USER + v.getId());

		finish();

	}

	/**
	 * Maps page-local grid positions to global thumbnail indices by adding the page offset.
	 * getItem returns null, so cells carry no data objects, and a pick is reported through each
	 * cell's click listener instead.
	 */
	private class ImageAdapter extends BaseAdapter {
		private Context m_parent;

		ImageAdapter(Context c) {
			m_parent = c;

		}

		public int getCount() {
			// Full pages hold 20 cells and the last page holds the remainder. With 98 thumbnails,
			// page 2 gives 40 <= 98 and so 20 cells, while page 5 gives 100 > 98 and so 98 - 80 =
			// 18 cells.
			if (m_page * m_imgperpage > m_thumbIds.length) {
				return m_thumbIds.length - (m_page - 1) * m_imgperpage;

			} else {
				return m_imgperpage;
			}
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return m_thumbIds[position];
		}

		// create a new ImageView for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imageView;
			// A recycled view already has its size, scaling, padding and click listener from when
			// it was created; only its image and id change below.
			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				imageView = new ImageView(m_parent);
				// AbsListView.LayoutParams takes raw pixels. An 85 by 85 cell with 8-pixel padding
				// leaves a 69 by 69 image area, which CENTER_CROP fills by cropping.
				imageView.setLayoutParams(new AbsListView.LayoutParams(85, 85));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(8, 8, 8, 8);

				// Every cell shares the activity as its listener, so onClick tells cells apart
				// only by the id set below.
				imageView.setOnClickListener(ThumbnailActivity.this);
			} else {
				imageView = (ImageView) convertView;
			}

			// Global index is the page-local position plus the page offset: on page 2, position 3
			// gives (2 - 1) * 20 + 3 = 23.
			int id = (m_page - 1) * m_imgperpage + position;

			imageView.setImageResource(m_thumbIds[id]);
			// The id must be reset on every bind, since a recycled view still holds the id of the
			// cell it showed before. For the example above, onClick then returns RESULT_FIRST_USER
			// + 23.
			imageView.setId(id);
			return imageView;
		}
	}

}
