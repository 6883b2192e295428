/*
 * Shows a two-level picker of questions read from bundled dictionary JSON files. Opened with
 * "extra_from" = 1, it lists question types from "data0.json". Tapping a type opens this same
 * activity again with "extra_from" = 2 and that type, which lists the type's contents from
 * "data<key>.json". The inner screen returns the chosen content, and the outer one receives it
 * under request code 1002 and finishes with both values. The shared `items` list backs the
 * adapter, and `from` decides both the row layout and what a tap does.
 */
package com.fentetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.quyuehui.R;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.QuestionBasebean;
import com.fentetix.task.bean.QuestionBasebean.QuestionIdAndContent;
import com.fentetix.utility.CommonTool;

import java.util.ArrayList;
import java.util.Collections;

public class QuestionListActivity extends BaseActivity {
 
	/**
	 * Values of the "extra_from" extra; initData finishes the screen for any other value,
	 * including the default 0.
	 */
	public static final int FROM_QUESTION_TYPE = 1;
	public static final int FROM_QUESTION_CONTENT =2;
	private ListView listView;
	private int from = 0;
	/**
	 * Rows shown by the adapter; findData only appends to it, so each load runs once per instance.
	 */
	private ArrayList<QuestionIdAndContent> items = new ArrayList<QuestionIdAndContent>();
	/**
	 * Outer level: the type just tapped. Inner level: the type received in the intent. Either way
	 * it goes back in the result so the caller knows which type a content belongs to.
	 */
	private QuestionIdAndContent type;
	private int questionTypeId =0;
	/**
	 * Prefix and suffix joined around a type key by getFileName.
	 */
	private String fileName = "data";
	private String fileFormat =".json";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_list_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		// findViews attaches the adapter before initData fills `items` and calls
		// notifyDataSetChanged.
		findViews();
		initData();
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
		// Request code used by the row click listener when it opens the content level.
		case 1002:
		{
			if(resultCode ==Activity.RESULT_OK && data !=null)
			{
				// Content was picked: the result carries both the content and the stored type.
				QuestionIdAndContent content = (QuestionIdAndContent) data.getSerializableExtra("extra_content_id_and_content");
				Intent intent = new Intent();
				intent.putExtra("extra_content_id_and_content", content);
				intent.putExtra("extra_type_id_and_content", type);
				setResult(Activity.RESULT_OK, intent);
				finish(ActivityAnim.EXIT_RIGHT);
			}else
			{
				// Nothing came back, for example when the inner screen was left with back. It
				// still finishes with RESULT_OK, carrying only the type.
				Intent intent = new Intent();
				intent.putExtra("extra_type_id_and_content", type);
				setResult(Activity.RESULT_OK, intent);
				finish(ActivityAnim.EXIT_RIGHT);
			}
		}
			break;
			
		}
	}



	private void findViews()
	{
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
	}
	private void findData(int type)
	{
		// A null or wrong-typed result fails the instanceof check, leaving `items` empty and the
		// list blank.
		BaseBean baseBean = CommonTool.getDictionaryData(QuestionBasebean.class, getFileName(type));
		if(baseBean instanceof QuestionBasebean )
		{
			QuestionBasebean bean = (QuestionBasebean) baseBean;
			items.addAll(bean.getData());
			// Type 0 is the type list and keeps file order; content lists are shuffled on each
			// load.
			if(type !=0)
			{
				Collections.shuffle(items);
			}
			
		}
		
	}
	private void initData()
	{
		from = getIntent().getIntExtra("extra_from", 0);
		if(from ==FROM_QUESTION_TYPE)
		{
			setTitleText(getString(R.string.txt_question_type));
			findData(0);
			adapter.notifyDataSetChanged();
		}else if (from == FROM_QUESTION_CONTENT)
		{
			setTitleText(getString(R.string.txt_question_content));
			type = (QuestionIdAndContent) getIntent().getSerializableExtra("extra_type_id_and_content");
			// Without a type there is no key to build a file name from; the return stops getKey()
			// on null.
			if(type ==null)
			{
				finish();
				return;
			}
			questionTypeId = type.getKey();
		    findData(questionTypeId);
		    adapter.notifyDataSetChanged();
		}else
		{
			finish();
		}
	}
	/**
	 * Builds the asset name, e.g. type 5 gives "data5.json" and type 0 gives "data0.json".
	 */
	private String getFileName(int type)
	{
		StringBuilder stringBuilder = new StringBuilder(fileName);	
		stringBuilder.append(type).append(fileFormat);
		return stringBuilder.toString();
	}
	
	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView ==null)
			{
				// `from` is set once in initData, so recycled views always come from the layout
				// this branch picked.
				if(from ==FROM_QUESTION_TYPE)
				{
					convertView = getLayoutInflater().inflate(R.layout.question_type_list_item, null);
				}else
				{
					convertView = getLayoutInflater().inflate(R.layout.question_content_list_item, null);
				}
				holder = new ViewHolder();
				holder.txtContent =(TextView) convertView.findViewById(R.id.txtContent);
				holder.viewCutLine = convertView.findViewById(R.id.viewCutLine);
				convertView.setTag(holder);
			}else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Hides the divider under the last row only.
			if(position == (items.size()-1))
			{
				holder.viewCutLine.setVisibility(View.INVISIBLE);
			}else
			{
				holder.viewCutLine.setVisibility(View.VISIBLE);
			}

			final QuestionIdAndContent item = items.get(position);
			holder.txtContent.setText(item.getValue());
			// A new listener is set on each bind, so after recycling the captured item matches the
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(from == FROM_QUESTION_TYPE)
					{
						// Stored before launching so onActivityResult can send it back alongside
						// the chosen content.
						type = item;
						Intent intent = new Intent(QuestionListActivity.this,QuestionListActivity.class);
						intent.putExtra("extra_from", FROM_QUESTION_CONTENT);
						intent.putExtra("extra_type_id_and_content", type);
						gotoActivityForResult(intent, 1002, ActivityAnim.ENTER_LEFT);
					}else
					{
						// The inner level returns only the content; the outer instance adds the
						// type in onActivityResult.
						Intent data = new Intent();
						data.putExtra("extra_content_id_and_content", item);
						setResult(Activity.RESULT_OK, data);
						finish(ActivityAnim.EXIT_RIGHT);
					}
					
				}
			});

			return convertView;
		}

	};
	
	class ViewHolder
	{
		TextView txtContent;
		View viewCutLine;
	}
}
