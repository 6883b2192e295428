/*
 * Shows the app version, a website row and, in debug mode, a backend server chooser and a mode
 * checkbox. onCreate wires the views, reads stored preferences through SPTool and labels the
 * current server by matching FenteTix.serverUrl against the list that buildServer fills. Tapping
 * the version row starts a version request whose reply arrives in onTaskResult. Picking or typing
 * a server stores the URL and ends the process. Rapid taps on the icon toggle debug mode, and
 * rapid taps on the website row show the channel ID.
 */
package com.fentetix.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.VersionBean;
import com.fentetix.upgrade.UpgradeUtils;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.SPTool;
import com.fentetix.widget.dialog.CustomDialog;

import java.util.ArrayList;

/**
 * 关于页面
 */
public class AboutActivity extends BaseTaskActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView imgIcon;
    private TextView txtVersion;
    private LinearLayout layoutVersion;
    private LinearLayout layoutServer;
    private TextView txtServer;
    private LinearLayout layoutWebsite;
    private View modeLayout;
	private CheckBox checkBox;
    /**
     * Preset servers, filled once by buildServer in onCreate. The trailing null element stands for
     * the manually typed address, so every loop over this list checks for null before reading name
     * or url.
     */
    private ArrayList<Server> mServerSet = new ArrayList<AboutActivity.Server>();
    
    /**
     * Icon tap counter. One tap starts a sequence, and each later tap within clickDuration
     * milliseconds of the previous one decrements the count, so 16 quick taps in all toggle debug
     * mode. A slower tap restarts the count at 15.
     */
    private int clickCount = 15;
	private int clickDuration = 1000;
	private long clickStartTime = 0;
	
    /**
     * The website row uses the same scheme: one starting tap plus five taps, each under 400 ms
     * after the last, show the channel ID.
     */
    private int clickCount2 = 5;
    private int clickDuration2 = 400;
    private long clickStartTime2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.about_activity);
        this.visibleTitleBar();
        this.setLeftBackButton(true);
        this.setTitleText(R.string.txt_me_about);

        imgIcon = (ImageView) this.findViewById(R.id.imgIcon);
        imgIcon.setOnClickListener(this);
        
        txtVersion = (TextView) this.findViewById(R.id.txtVersion);
        layoutVersion = (LinearLayout) this.findViewById(R.id.layoutVersion);
        layoutServer = (LinearLayout) this.findViewById(R.id.layoutServer);
        txtServer = (TextView) this.findViewById(R.id.txtServer);
        layoutWebsite = (LinearLayout) this.findViewById(R.id.layoutWebsite);
        layoutWebsite.setOnClickListener(this);
        modeLayout = findViewById(R.id.mode);
        checkBox = (CheckBox)findViewById(R.id.modecheckbox);
        txtVersion.setText(FenteTix.versionName);
        layoutVersion.setOnClickListener(this);

        // The checkbox reflects the "debug_tag" preference, and onCheckedChanged writes it back on
        // every change.
        checkBox.setChecked(SPTool.getBoolean("debug_tag", false));
        checkBox.setOnCheckedChangeListener(this);

        // Defaults to "0.0" when no version has been stored. The note is shown only when
        // UpgradeUtils reports this value as an upgrade over the running version. INVISIBLE keeps
        // the row's space, where GONE would collapse it.
        String version = SPTool.getString("key_new_version", "0.0");
        if (UpgradeUtils.isVersionUpgrade(FenteTix.versionName, version)) {
            TextView txtNewVersion = (TextView) findViewById(R.id.txtNewVersion);
            txtNewVersion.setText("(最新版本" + version + ")");
            findViewById(R.id.txtNewVersion).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.txtNewVersion).setVisibility(View.INVISIBLE);
        }
        
        // 显示当前所用的服务器
        buildServer();
        // Presets are checked in list order, and the first whose URL ends FenteTix.serverUrl sets
        // the label and stops the loop. The null manual entry comes last, so it is reached only
        // when no preset matched. It sets the label only if the stored IP and port are both
        // non-empty and both occur in the current URL; otherwise the label keeps its layout text.
        for (int i = 0; i < mServerSet.size(); i++) {
            Server server = mServerSet.get(i);
            if (server != null) {
                if (FenteTix.serverUrl.endsWith(server.url)) {
                    txtServer.setText(server.name + "-" + server.url);
                    break;
                }
            } else {
                String ip = SPTool.getString("test_server_ip", "");
                String port = SPTool.getString("test_server_port", "");
                if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port) && FenteTix.serverUrl.contains(ip)
                        && FenteTix.serverUrl.contains(port)) {
                    txtServer.setText("[" + ip + ":" + port + "]");
                }
            }
        }
        layoutServer.setOnClickListener(this);
	    // The server and mode rows are visible only in debug mode; the icon tap handler flips them
	    // later without recreating the activity.
	    if(FenteTix.IS_DEBUG)
	    {
	    	layoutServer.setVisibility(View.VISIBLE);
	    	modeLayout.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	    	layoutServer.setVisibility(View.GONE);
	    	modeLayout.setVisibility(View.GONE);
	    }
    }
    
    /**
     * Each call appends, so it must run only once per instance; onCreate is its only caller here.
     */
    private void buildServer() {
        mServerSet.add(new Server("外网", "http://mobileapi.service.example/"));
        mServerSet.add(new Server("T1", "http://10.10.11.150:8040/"));
        mServerSet.add(new Server("LQL", "http://10.10.152.78:80/"));
        // null 表示手动输入的服务器
        mServerSet.add(null);
    }
    
    private boolean isTestWebsite(Server server) {
        return false;
    }

    @Override
    protected boolean isActivityCheckLogin() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layoutServer) {
            String[] serverValues = new String[mServerSet.size()];
            int size = mServerSet.size();
            // Stays -1, so no item is pre-selected, unless a preset URL equals the current URL
            // exactly. This is stricter than the endsWith match in onCreate, and the manual entry
            // is never pre-selected.
            int def = -1;
            for (int i = 0; i < size; i++) {
                Server server = mServerSet.get(i);
                if (server == null) {
                    serverValues[i] = "手动输入[" + SPTool.getString("test_server_ip", "") + ":"
                            + SPTool.getString("test_server_port", "") + "]";
                } else {
                    serverValues[i] = mServerSet.get(i).name + "-" + mServerSet.get(i).url;
                    if (mServerSet.get(i).url.equals(FenteTix.serverUrl)) {
                        def = i;
                    }
                }
            }
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle("选择测试服务器");
            builder.setSingleChoiceItems(serverValues, def, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which indexes the same list the labels came from, so choosing the null entry
                    // opens the manual input dialog instead.
                    Server server = mServerSet.get(which);
                    if (server == null) {
                        showTestServerDialog();
                    } else {
                        txtServer.setText(mServerSet.get(which).name + "-" + mServerSet.get(which).url);
                        // The URL is set in memory and persisted under "test_server_url". The
                        // analytics agent is then notified and the process is killed; any
                        // exception from this is ignored.
                        FenteTix.serverUrl = mServerSet.get(which).url;
                        SPTool.put("test_server_url", mServerSet.get(which).url);
                        //退出程序
                        try {
                            MobclickAgent.onKillProcess(AboutActivity.this);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } catch (Exception e) {
                        }
                    }
                }
            });
            builder.create().show();
        } else if (R.id.layoutVersion == v.getId()) {
            this.showProgressDialog();
            // The reply comes back through onTaskResult under TaskKey.SYS_VERSION, which also
            // dismisses this progress dialog.
            this.requestAsync(TaskKey.SYS_VERSION, "sys/version.do", "GET", VersionBean.class);
        } else if (R.id.imgIcon == v.getId()) {
            // Example: taps at 0, 500 and 900 ms. The first resets the count to 15 and the next
            // two bring it to 13; a tap 1200 ms after the previous one resets it again.
            if (System.currentTimeMillis() - clickStartTime < clickDuration) {
            	clickStartTime = System.currentTimeMillis();
				if (--clickCount == 0) {
					// Zeroing the start time sends the next tap into the reset branch, so a full
					// new sequence is needed to toggle back. The new flag is persisted under
					// "key_debug".
					clickStartTime = 0;
					FenteTix.IS_DEBUG = !FenteTix.IS_DEBUG;
					SPTool.put("key_debug", FenteTix.IS_DEBUG);
					layoutServer.setVisibility(FenteTix.IS_DEBUG?View.VISIBLE:View.GONE);
			    	modeLayout.setVisibility(FenteTix.IS_DEBUG?View.VISIBLE:View.GONE);
				}
			} else {
				clickStartTime = System.currentTimeMillis();
				clickCount = 15;
			}
        }else if (v.getId() == R.id.layoutWebsite ){//连续点击显示渠道号
        if (System.currentTimeMillis() - clickStartTime2 < clickDuration2) {
        	clickStartTime2 = System.currentTimeMillis();
			if (--clickCount2 == 0) {
				clickStartTime2 = 0;
				showToast("Code:"+FenteTix.channelId);				
			}
		} else {
			clickStartTime2 = System.currentTimeMillis();
			clickCount2 = 5;
			}
        }
    }

    /**
     * Holder pairing a display name with a base URL; labels are built as name-url.
     */
    static class Server {
        String name;
        String url;

        Server() {
        }

        Server(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    @Override
    public void onTaskResult(int task, BaseBean baseBean) {
        super.onTaskResult(task, baseBean);
        switch (task) {
        case TaskKey.SYS_VERSION:
            this.dismissProgressDialog();
            // On failure only the progress dialog is closed.
            if (baseBean.isStatusSuccess()) {
                VersionBean vb = (VersionBean) baseBean;
                UpgradeUtils.checkAppUpgrade(this, vb, false, true);
            }
            break;
        default:
            break;
        }
    }

    private void showTestServerDialog() {
        ViewGroup addionView = (ViewGroup) this.getLayoutInflater().inflate(R.layout.choice_server_layout, null);
        final EditText editIp = (EditText) addionView.findViewById(R.id.editIp);
        final EditText editPort = (EditText) addionView.findViewById(R.id.editPort);
        
        // Pre-fills the fields with the last typed IP and port; empty the first time.
        String ip = SPTool.getString("test_server_ip", "");
        String port = SPTool.getString("test_server_port", "");
        editIp.setText(ip);
        editPort.setText(port);

        DialogTool.buildAlertDialog(this, 0, "输入测试服务器地址", addionView, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String ip = editIp.getText().toString();
                String port = editPort.getText().toString();
                String url = "http://" + ip + ":" + port + "/";
                FenteTix.serverUrl = url;
                // The full URL and its parts are stored separately; the parts later pre-fill this
                // dialog and label the manual entry in onCreate and onClick.
                SPTool.put("test_server_url", url);
                SPTool.put("test_server_ip", ip);
                SPTool.put("test_server_port", port);
                
              //退出程序
                try {
                    MobclickAgent.onKillProcess(AboutActivity.this);
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                }
            }
        }, null, null).show();
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores only the preference; onCreate reads it back on the next visit.
		SPTool.put("debug_tag", isChecked);
	}
}
