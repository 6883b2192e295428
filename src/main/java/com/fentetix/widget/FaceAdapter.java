/*
 * Supplies one page of emoticon cells to a grid. The constructor copies a window of up to SIZE
 * names from FaceUtil.faceNames, and getView inflates a cell that shows the name and the drawable
 * that FaceUtil.faceMap gives for it.
 */
package com.fentetix.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetix.quyuehui.R;
import com.fentetix.utility.FaceUtil;

import java.util.ArrayList;
import java.util.List;

public class FaceAdapter extends BaseAdapter {

	/**
	 * 每一页表情的个数
	 */
	public static final int SIZE = 11;

	private List<String> fnames;

	private Context context;

	public FaceAdapter(Context context, int page) {
		this.context = context;
		this.fnames = new ArrayList<String>();
		// For page 2, startIndex is 22 and endIndex is 33. The loop also stops at the end of
		// faceNames, so the last page can hold fewer than SIZE names and a page past the end holds
		// none.
		int startIndex = page * SIZE;
		int endIndex = startIndex + SIZE;

		for (int i = startIndex; i < FaceUtil.faceNames.length
				&& i < endIndex; i++) {
			fnames.add(FaceUtil.faceNames[i]);
		}
	}

	@Override
	public int getCount() {
		return fnames.size();
	}

	@Override
	public Object getItem(int position) {
		return fnames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View viewFace = LayoutInflater.from(context).inflate(R.layout.face_view, null);
		String name = fnames.get(position);
		TextView tvFaceName = (TextView) viewFace.findViewById(R.id.textView_name);
		ImageView imgFace = (ImageView) viewFace.findViewById(R.id.imageView1);
		// Each name must have a drawable resource id in FaceUtil.faceMap, which is passed straight
		// to getDrawable.
		imgFace.setImageDrawable(context.getResources().getDrawable(FaceUtil.faceMap.get(name)));
		tvFaceName.setText(name);
		return viewFace;
	}

}
