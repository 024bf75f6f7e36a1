/*
 * Detail screen showing one item in a pull-to-refresh WebView, with a native comment bar and emoji
 * grid beneath it. The page URL arrives as the "fitUrl" extra, and the value after its first '='
 * becomes starId, which every comment post sends as mdid. Util_API is exposed to the page's
 * scripts and is given a StarInfosHandler. The handler field reacts to message codes 1 to 3 by
 * posting or preparing a comment, and postComment passes the server reply to StarCommentCallback.
 */
package com.obvanex.mahua.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanex.mahua.R;
import com.obvanex.mahua.adapter.EmojiAdapter;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.net.PullToRefreshBase;
import com.obvanex.mahua.net.PullToRefreshWebView;
import com.obvanex.mahua.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StarInfosActivity extends BaseActivity{
	PullToRefreshWebView refreshWebView;
	private Button backButton;
	WebView webView;
	private Util_API apiHelper;
	public Context context = this;
	RelativeLayout commentLayout;
	TextView commentText;
	GridView emojiGrid;
	private EmojiAdapter emojiAdapter;
	EditText commentEdit;
	ProgressDialog progressDialog = null;
	private String starId;
	String parentId = "0",commentSuffix = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_infos);
		View v = getWindow().getDecorView();
		String fitUrl = this.getIntent().getStringExtra("fitUrl");
		
		// The URL must contain '='; for "page?id=42" split gives ["page?id", "42"], so starId is
		// "42".
		starId = fitUrl.split("=")[1];
		apiHelper = new Util_API(this,v,new StarInfosHandler(this));
		backButton = (Button) findViewById(R.id.left_search);
		initViews();
		refreshWebView = (PullToRefreshWebView) findViewById(R.id.webview);
		refreshWebView.setMode(PullToRefreshBase.MODE_BOTH);
		webView = refreshWebView.getRefreshableView();
		// Registered before loadUrl so scripts on the first loaded page can already reach
		// apiHelper under its interface name.
		webView.addJavascriptInterface(apiHelper,apiHelper.getInterfaceName());
		webView.loadUrl(fitUrl+"");
		refreshWebView.setOnRefreshListener(new StarInfosRefreshListener(this));
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.main_in,R.anim.exit_in);
			}
		});
	}
	private void initViews(){
		commentLayout = (RelativeLayout) findViewById(R.id.video_comment_con);
		commentText = (TextView) findViewById(R.id.video_comment_text);
		ImageButton emojiButton = (ImageButton)findViewById(R.id.panel_left_search);
		commentEdit = (EditText) findViewById(R.id.title_ed);
		LinearLayout sendLayout = (LinearLayout)findViewById(R.id.right_search);
		
		emojiGrid = (GridView)findViewById(R.id.gv_chat_biaoqing);
		emojiAdapter = new EmojiAdapter(this);
		emojiGrid.setAdapter(emojiAdapter);
		emojiGrid.setOnItemClickListener(new StarInfosItemClickListener(this));
		emojiButton.setOnClickListener(new StarInfosInputToggleListener(this));
		commentEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the text box hides the emoji grid so the keyboard and grid are not shown
				// together.
				emojiGrid.setVisibility(View.GONE);
			}
		});
		sendLayout.setOnClickListener(new StarInfosSendClickListener(this));
	}
	
	/**
	 * Covers the first five characters of textSource with an ImageSpan of bitmap and appends it,
	 * so the box shows the image while its text keeps the code; textSource must be at least five
	 * characters long or setSpan throws.
	 */
	void insertEmoji(Bitmap bitmap, String textSource) {
		ImageSpan imageSpan = new ImageSpan(context, bitmap);
		SpannableString spannableString = new SpannableString(""+ textSource);
		spannableString.setSpan(imageSpan, 0, 5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		commentEdit.append(spannableString);
	}
	Handler handler = new Handler(){
		@Override
			public void handleMessage(Message msg) {			
				// Code 1 posts the typed text as type "1" unless it is blank; code 2 posts empty
				// text as type "2"; code 3 prepares a reply. The edit box is cleared after each
				// post.
				switch (msg.what) {
				case 1:
					//提交评论
					String commentContent = commentEdit.getText().toString();
					if(commentContent.trim().equals("")) 
						Toast.makeText(context, "内容为空", 1000).show();
					else{
						postComment(commentContent,"1");
						commentEdit.setText("");
					}
					break;
				case 2:
					//提交转发
						postComment("","2");
						commentEdit.setText("");
					break;
				case 3:
					//回复
					String typedText = commentEdit.getText().toString()+"";
					// msg.obj becomes commentSuffix, which postComment appends to every later
					// content; commentText's click handling then runs, and text typed before is
					// put back if it was not blank.
					commentSuffix = msg.obj.toString();
					commentText.performClick();
					if(!typedText.trim().equals(""))commentEdit.setText(typedText);
					break;
				}
			}
	};
	void postComment(String contentStr,String type){
			String interfaceUrl = AppConfig.getAppFrontUrl(context, R.string.postComment);
			// A new progress dialog is created for every post and stored in the field, so the
			// callback works with the latest one.
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在发布...");
			progressDialog.show();
			// Logged-out users post under a fixed anonymous nickname while memberId stays whatever
			// AppConfig holds, "0" after logout.
			String nick = !AppConfig.isLoggedIn ? "匿名用户" : AppConfig.nick;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String[] authParams = AppConfig.generateAuthTokens();				
	        params.add(new BasicNameValuePair("access_token",authParams[0]));
			params.add(new BasicNameValuePair("timestamp",authParams[1]));
			params.add(new BasicNameValuePair("mdid",""+starId));
			params.add(new BasicNameValuePair("comment_id","0"));
			params.add(new BasicNameValuePair("mtype",type));
			// The reply suffix set by message code 3 is appended to every comment posted after it.
			params.add(new BasicNameValuePair("content",contentStr+commentSuffix));
			params.add(new BasicNameValuePair("member_id",AppConfig.memberId));
			params.add(new BasicNameValuePair("parent_id",""+parentId));
	        params.add(new BasicNameValuePair("member_nick",nick));
	        Log.i("temp","post data  mdid= "+starId+"***comment_id=0****type="+type+"*****member_id="+AppConfig.memberId+"****parent_id="+parentId+"****nick="+nick);
			new FormPostTask(context,null, params, new StarCommentCallback(this)).execute(new String[]{interfaceUrl});
	}

}
