/*
 * Shows the user's answered questions in a pull-to-refresh list and opens AnswerActivity when an
 * item is tapped. Data comes from an asynchronous request whose result arrives in onTaskResult,
 * which replaces the adapter's list on success. The first load happens once, when the fragment is
 * both visible and has a view, from whichever of onCreateView or setUserVisibleHint sees that
 * state first. Later loads come from a user pull, or from onResume when the static hasChanged flag
 * is set.
 */
package com.fentetix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.activity.AnswerActivity;
import com.fentetix.activity.BaseActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.QuestionListBean;
import com.fentetix.widget.listview.library.PullToRefreshBase;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;

public class UserProfileEditQuestionFragment extends BaseTaskFragment implements
        PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnPullEventListener<ListView> {

    private PullToRefreshListView list;
    private ArrayList<QuestionListBean.QuestionBean> questionBeans;
    /**
     * Set only by a release-to-refresh pull from the top, so onRefresh can tell a user pull from
     * other refresh callbacks.
     */
    private boolean mIsPullRefresh = false;
    /**
     * Public and static so other classes can mark the answers stale; onResume reloads and then
     * clears it.
     */
    public static boolean hasChanged = false;
    /**
     * Guards the one-time initial load shared by onCreateView and setUserVisibleHint.
     */
    private boolean firstIn = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.userprofile_edit_question_fragment, null);
        findViews(view);
        // Covers the case where the fragment is already visible when its view is built.
        if (getUserVisibleHint() && firstIn) {
            list.startRefresh();
            findData();
            firstIn = false;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload while a refresh is already running, so two requests are not issued at
        // once. Blocks the calling thread for 500 ms between showing the indicator and sending the
        // request.
        if (list.getState() != PullToRefreshBase.State.REFRESHING && hasChanged) {
            list.startRefresh();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            findData();
            hasChanged = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before onCreateView, and then list is still null here,
        // so the first load waits for onCreateView. firstIn makes this first load happen once.
        if (isVisibleToUser && firstIn && list != null) {
            list.startRefresh();
            findData();
            firstIn = false;
        }
    }

    private void findViews(View view) {
        list = (PullToRefreshListView) view.findViewById(R.id.list);
        // Created before setAdapter, so the adapter has an empty list to count before any data
        // arrives.
        questionBeans = new ArrayList<QuestionListBean.QuestionBean>();
        list.setAdapter(quAdapter);
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list.setOnRefreshListener(this);
        list.setOnPullEventListener(this);
        list.setOnItemClickListener(itemClickListener);
    }

    private void findData() {
        // The result is delivered to onTaskResult under the QUESTION_LIST key.
        requestAsync(TaskKey.QUESTION_LIST, "email/answer-list.do", QuestionListBean.class);
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
            PullToRefreshBase.Mode direction) {
        if (PullToRefreshBase.Mode.PULL_FROM_START == direction
                && PullToRefreshBase.State.RELEASE_TO_REFRESH == state) {
            mIsPullRefresh = true;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        // The flag is reset after every callback, so only the pull that set it triggers a load;
        // programmatic loads call findData themselves.
        if (mIsPullRefresh) {
            findData();
        }
        mIsPullRefresh = false;
    }

    @Override
    public void onTaskResult(int requestCode, BaseBean baseBean) {
        super.onTaskResult(requestCode, baseBean);
        switch (requestCode) {
        case TaskKey.QUESTION_LIST:
            // The indicator stops on success and failure alike. On failure the previous list stays
            // and is simply redrawn.
            list.onRefreshComplete();
            if (baseBean.isStatusSuccess()) {
                questionBeans = ((QuestionListBean) baseBean).getData();
            }
            quAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

    /**
     * Reads the questionBeans field on every call, so reassigning it in onTaskResult takes effect
     * at notifyDataSetChanged.
     */
    private BaseAdapter quAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return questionBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return questionBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Recycled rows keep their ViewHolder in the tag, which skips inflation and view
            // lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater(null).inflate(R.layout.question_view, null);
                viewHolder.txtQuestion = (TextView) convertView.findViewById(R.id.txtQuestion);
                viewHolder.txtAnswer = (TextView) convertView.findViewById(R.id.txtAnswer);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            QuestionListBean.QuestionBean bean = questionBeans.get(position);
            viewHolder.txtQuestion.setText(bean.getQuestionContent());
            viewHolder.txtAnswer.setText(bean.getAnswerContent());
            return convertView;
        }
    };

    class ViewHolder {
        TextView txtQuestion;
        TextView txtAnswer;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The bean goes into the intent under "question", which compiles only because
            // QuestionBean is Serializable or Parcelable.
            QuestionListBean.QuestionBean bean = (QuestionListBean.QuestionBean) parent.getAdapter().getItem(position);
            Intent intent = new Intent(getActivity(), AnswerActivity.class);
            intent.putExtra("question", bean);
            getBaseActivity().gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
        }
    };

}
