/*
 * Shows one forum thread page in a pull-to-refresh WebView and lets the user favorite it, report
 * it or post a comment on it. The page URL comes from the "fitUrl" intent extra, and the thread id
 * is taken from the text after its first "=". Links to the app's own host stay in the WebView,
 * which exposes apiUtil to the page's JavaScript, and a loading dialog covers each page load. The
 * comment bar builds text in titleEdit, with emoji images taken from a grid. Favorite, blacklist,
 * comment and reply-count requests are each a FormPostTask whose result goes to its own callback
 * class that is given this activity.
 */
package com.obvanex.mahua.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.adapter.EmojiAdapter;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.layout.LoadingDialog;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.net.PullToRefreshBase;
import com.obvanex.mahua.net.PullToRefreshWebView;
import com.obvanex.mahua.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForumInfosActivity extends BaseActivity{

	/**
	 * Set to this in onCreate; used for URL lookups, dialogs and every FormPostTask here.
	 */
	public Context activityContext;
	PullToRefreshWebView webViewContainer;
	WebView webView;
	private Button backButton;
	private Button rightButton;
	private Util_API apiUtil;
	LoadingDialog loadingDialog;
	LinearLayout controlLayout;
	private LinearLayout saveControl, shareControl, sortControl, reportControl;
	public String logTag = "ForumInfosActivity";
	/**
	 * Must be non-null and contain at least one "=", or onCreate fails at the split. The thread id
	 * is the text between the first and second "=", so "page?id=42" gives "42".
	 */
	String fitUrl = "";
	/**
	 * parentId is sent as "parent_id" and defaults to the top level "0"; extraContent is appended
	 * after the typed text in every posted comment.
	 */
	String parentId = "0",extraContent="",forumId="";
	RelativeLayout commentContainer;
	GridView emojiGrid;
	private EmojiAdapter emojiAdapter;
	EditText titleEdit;
	TextView commentText;
	boolean toggled=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews runs before any key event can arrive, so onKeyDown can rely on emojiGrid and
		// titleEdit being set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_infos);
		View view = getWindow().getDecorView();
		loadingDialog = LoadingDialog.create(this);
		activityContext = this;
		fitUrl = getIntent().getStringExtra("fitUrl");
		String[] str = fitUrl.split("=");
		forumId=str[1];
		// handler is a field initializer, so it already exists when apiUtil receives it here.
		apiUtil = new Util_API(this, view, this.handler);
		backButton = (Button) findViewById(R.id.left_search);
		rightButton = (Button) findViewById(R.id.right_bt);
		controlLayout = (LinearLayout) findViewById(R.id.linearlayout_control_ll);
		saveControl = (LinearLayout) findViewById(R.id.control_save);
		shareControl = (LinearLayout) findViewById(R.id.control_share);
		sortControl = (LinearLayout) findViewById(R.id.control_sort);
		reportControl = (LinearLayout) findViewById(R.id.control_bao);
		initViews();
		webViewContainer = (PullToRefreshWebView) findViewById(R.id.webview);
		webViewContainer.setMode(PullToRefreshBase.MODE_BOTH);
		webView=webViewContainer.getContentView();
		// The client is set before loadUrl, so the first page load already shows and dismisses the
		// loading dialog.
		webView.setWebViewClient(new ForumWebViewClient(this));
		// Page JavaScript reaches apiUtil under the name it reports, on every page this WebView
		// loads.
		webView.addJavascriptInterface(apiUtil, apiUtil.getInterfaceName());
		webView.loadUrl(fitUrl+"");
		webViewContainer.setOnRefreshListener(new ForumInfosRefreshListener(this));
		backButton.setOnClickListener(new ForumInfosBackClickListener(this));
		rightButton.setOnClickListener(new ForumInfosToggleClickListener(this));
		saveControl.setOnClickListener(new ForumInfosFavoriteClickListener(this));
		shareControl.setOnClickListener(new ForumInfosShareClickListener(this));
		sortControl.setOnClickListener(new ForumInfosOrderClickListener(this));
		reportControl.setOnClickListener(new ForumInfosReportClickListener(this));
	}

	/**
	 * 增加到收藏夹
	 */
	final void addFavorite() {
		// Posts the thread id, member id and type "bbs"; ForumInfosFavoriteCallback handles the
		// server reply.
		String url = AppConfig.getAppFrontUrl(activityContext, R.string.addfavorite);
		List<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
		keyValuePairs.add(new BasicNameValuePair("id", forumId));
		keyValuePairs.add(new BasicNameValuePair("member_id", "" + AppConfig.memberId));
		keyValuePairs.add(new BasicNameValuePair("type", "bbs"));
		FormPostTask postTask = new FormPostTask(activityContext, null, keyValuePairs, new ForumInfosFavoriteCallback(this));
		postTask.execute(url);
	}

	/**
	 * 加入到黑名单
	 */
	final void addBlacklist() {
		// Sends the same three fields as addFavorite to a different endpoint; the reply goes to
		// ForumReportCallback.
		String url = AppConfig.getAppFrontUrl(activityContext, R.string.addblacklist);
		List<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
		keyValuePairs.add(new BasicNameValuePair("id", forumId));
		keyValuePairs.add(new BasicNameValuePair("member_id", AppConfig.memberId));
		keyValuePairs.add(new BasicNameValuePair("type", "bbs"));
		FormPostTask postTask = new FormPostTask(activityContext, null, keyValuePairs, new ForumReportCallback(this));
		postTask.execute(url);

	}
	
	Handler handler = new ForumInfosHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoji grid. Otherwise, if the edit box holds any
		// non-whitespace text, it asks for confirmation; with an empty box the activity finishes
		// at once.
		if(keyCode==event.KEYCODE_BACK){
			if(emojiGrid.isShown()){
				emojiGrid.setVisibility(View.GONE);
				return true;
			}
			// The positive button runs ForumInfosNoopDialogListener and the negative button runs
			// ForumInfosExitDialogListener.
			if(!titleEdit.getText().toString().trim().equals(""))
				new AlertDialog.Builder(activityContext).setTitle("提示").setMessage("是否放弃编辑?").setPositiveButton("取消", new ForumInfosNoopDialogListener(this)).setNegativeButton("确定", new ForumInfosExitDialogListener(this)).show();
			else
				finish();
		}
		// Reached for every non-back key, and after back when the grid was closed; super.onKeyDown
		// is never called.
		return false;
	}
	
	private void initViews() {
		commentContainer = (RelativeLayout)findViewById(R.id.video_comment_con);
		commentText =(TextView)findViewById(R.id.video_comment_text);
		ImageButton emojiButton=(ImageButton)findViewById(R.id.panel_left_search);
		titleEdit=(EditText)findViewById(R.id.title_ed);
		LinearLayout sendButton=(LinearLayout)findViewById(R.id.right_search);
		emojiGrid=(GridView)findViewById(R.id.gv_chat_biaoqing);
		emojiAdapter = new EmojiAdapter(this);
		emojiGrid.setAdapter(emojiAdapter);
		emojiGrid.setOnItemClickListener(new ForumInfosItemClickListener(this));
		
		emojiButton.setOnClickListener(new ForumInfosEmojiToggleListener(this));
		titleEdit.setOnClickListener(new ForumInfosHidePanelListener(this));
		sendButton.setOnClickListener(new ForumInfosSendListener(this));
	}

	// 发表评论
	void postComment(String title, String type) {
		// The loading dialog is shown before the request starts. Anonymous posters get a fixed
		// nick instead of AppConfig.nick.
		String url=AppConfig.getAppDalUrl(activityContext, R.string.postComment);
		loadingDialog.show();
		String nick=null;
		if(!AppConfig.isLoggedIn){
			nick="匿名用户";
		}else{
			nick=AppConfig.nick;
		}
		List<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
		String[] tokens = AppConfig.generateAuthTokens();
		// generateAuthTokens returns the token at index 0 and the timestamp at index 1.
		keyValuePairs.add(new BasicNameValuePair("access_token", tokens[0]));
		keyValuePairs.add(new BasicNameValuePair("timestamp", tokens[1]));
		keyValuePairs.add(new BasicNameValuePair("mdid",""+forumId));
		keyValuePairs.add(new BasicNameValuePair("comment_id","0"));
		keyValuePairs.add(new BasicNameValuePair("mtype", type));
		// comment_id is always "0"; the sent content is the typed title followed by extraContent.
		keyValuePairs.add(new BasicNameValuePair("content", title+extraContent));
		keyValuePairs.add(new BasicNameValuePair("member_id", AppConfig.memberId));
		keyValuePairs.add(new BasicNameValuePair("parent_id",""+parentId));
		keyValuePairs.add(new BasicNameValuePair("member_nick", nick));
		// Only the length of the content is logged, not the text itself.
		Log.i(logTag, "post data  mdid= "+forumId+"***comment_id=0****type="+type+"*****member_id="+ AppConfig.memberId+"****parent_id="+parentId+"****nick="+nick+"**content size ="+title.length());
		FormPostTask postTask = new FormPostTask(activityContext, null, keyValuePairs, new ForumInfosCommentCallback(this));
		postTask.execute(url);
	}
	
	void insertEmoji(Bitmap b, String name) {
		// The image span covers characters 0 to 5, so name must be at least five characters long
		// or setSpan throws. The name text stays in the Editable, so it is posted as plain text
		// while the image is shown. With a seven-character name, the last two characters show
		// after the image.
		ImageSpan span = new ImageSpan(activityContext, b);
		SpannableString spannable = new SpannableString(""+name);
		spannable.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleEdit.append(spannable);
	}

	private class ForumWebViewClient extends ErrorWebViewClient {

        Activity hostActivity;

        public ForumWebViewClient(Activity hostActivity) {
            super(hostActivity);
            this.hostActivity = hostActivity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the app server's pages open here, where the page bridge is; others go to the browser.
            if (url.startsWith("http") && !AppConfig.getHostName().equals(Uri.parse(url).getHost())) {
                hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // Returning true stops the WebView from also loading the external URL.
                return true;
            }
            // Each in-app navigation hides the right button.
            rightButton.setVisibility(View.INVISIBLE);

            view.loadUrl(url);
            // The URL was loaded by hand above, so true tells the WebView not to load it a second
            // time.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Paired with the dismiss in onPageFinished, so the dialog stays up for the length of
            // each page load.
            loadingDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingDialog.dismiss();
        }
    }

    /**
     * Asks the server to update the reply count of the given id. The caller's dialog is passed to
     * ForumInfosPostCallback rather than handled here.
     */
    void updateReplyCount(String id, final LoadingDialog dialog) {
        String url = AppConfig.getAppFrontUrl(activityContext, R.string.update_num);
        List<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();

        keyValuePairs.add(new BasicNameValuePair("id", "" + id));
        keyValuePairs.add(new BasicNameValuePair("update_type", "reply_num"));

        FormPostTask postTask = new FormPostTask(activityContext, null, keyValuePairs, new ForumInfosPostCallback(this, dialog));
        postTask.execute(url);
    }

}
