/*
 * Shows a static anti-fraud guide of five scam warnings. onCreate inflates the layout, sets up the
 * title bar through BaseActivity helpers, and then calls findViews. findViews fills five repeated
 * item blocks, each with a type label, body text and image. Only the JD block shows its title
 * line; the other four hide it.
 */
package com.fentetix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetix.quyuehui.R;

/**
 * 防骗指南
 */
public class FbRecognitionActivity extends BaseActivity {

	/**
	 * Each scam has a TYPE label and a CONTENT body held as constants. findViews writes them into
	 * the matching item block.
	 */
	final private String LF_TYPE = "骗取路费";
	final private String LF_CONTENT = "这种骗术发生在异地交往之间。"
			+"行骗者首先会假装与会员联系，交往到一定程度以后，会声称来看会员。之后会给会员打来电话，谎称钱包被盗或者信用卡透支，要求会员汇款来给他买票。也有在声称来看望会员后直接向会员索要路费，一旦会员给其汇款，骗子立刻携款销声匿迹。";
	
	final private String SH_TYPE = "送花篮";
	final private String SH_CONTENT = "该类行骗者多以中年男性并且事业有成的面貌出现，也有少数的女性骗子。这些人往往会声称自己刚刚经历过感情的波折，或者年龄已大，家里催逼结婚等。总之让人觉得他们有合理的借口急于同你确立关系，骗取你的信任。"
			+" 这些人会非常频繁地与你保持联系，可能一天发几次短信，打几次电话。很快会以很亲密的称呼来拉近彼此的距离。最后甚至是找人假扮其父母给你打电话，确认婚事，进一步让你入局。然后往往以父亲生日、公司开业、店面开张为由，要送些礼金花篮之类的东西，骗取钱财，价值从几千到上万不等。";
	
	/**
	 * JD is the only item with a TITLE string, so it is the only block whose txtTitle is filled
	 * rather than hidden.
	 */
	final private String JD_TYPE = "假借贷";
	final private String JD_TITLE = "行骗者利用各式各样的借口向会员借钱，得手后立刻消失无影。";
	/**
	 * The body is four bullet lines split by "\n", so txtContent must allow several lines or only
	 * the first bullet shows.
	 */
	final private String JD_CONTENT = "• 以事业有成的形象出现，表明自己正经营着许多产业。突然发生了资金周转不灵的局面，需要借钱周转。\n"
			+"• 声称自己患病或遇到无法解决的困境，需要钱急救。\n"
			+"• 声称父母家人患病，医治需要很多金钱，需要借钱。\n"
			+"• 在约会过程中，来电谎称途中发生车祸，身边找不到其他人，需要钱入院。";
	
	final private String CX_TYPE = "传销诈骗";
	final private String CX_CONTENT = "这种骗术常以邀约会员见证中年事业有成异性的事业成就为背景, 大致过程总是先声称自己的成就很好, 事业基础不错, 但在感情上却是一片空白, 急于寻找伴侣, 希望你来协助他（她）自己一起将事业做得更大,骗徒会非常频繁地与你沟通, 通过语言沟通和短信描述他虚构的事业成就, 并不断表明你就是最好的异性选择, 并强烈要求你亲自前往他所在的地区, 亲自验证他的事业成就, 并表明，如果见面不合适, 还能介绍或安排你在他的公司里承担一个很高薪酬的职位, 但这些都是传销组织的惯用伎俩, 当受骗者被传销控制之后, 基本被骗去财物, 甚至控制人身自由, 发展成为传销的下线.";
	
	
	final private String PQ_TYPE = "骗取信物";
	final private String PQ_CONTENT = "行骗者首先会和会员交往，取得会员的信任，并且双方约定即将见面。然后骗子会以老家风俗、家庭要求等等为名，提出让会员赠送贵重的定情信物，或者与会员互换定情信物。一旦收到会员寄来的贵重物品，骗子立即销声匿迹。";
		
	/**
	 * Every item block reuses the same child ids (txtType, txtTitle, txtContent, imageView1). So
	 * each lookup first finds the block by its own id and then searches inside it. This must run
	 * after setContentView, because before that the lookups return null and the casts throw.
	 */
	private void findViews() {
		
		((TextView)findViewById(R.id.itemLf).findViewById(R.id.txtType)).setText(LF_TYPE);
		((TextView)findViewById(R.id.itemLf).findViewById(R.id.txtContent)).setText(LF_CONTENT);
		((ImageView)findViewById(R.id.itemLf).findViewById(R.id.imageView1)).setImageResource(R.drawable.fb_lf);
		// GONE, unlike INVISIBLE, also removes the empty title's space from the layout.
		findViewById(R.id.itemLf).findViewById(R.id.txtTitle).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.itemSh).findViewById(R.id.txtType)).setText(SH_TYPE);
		((TextView)findViewById(R.id.itemSh).findViewById(R.id.txtContent)).setText(SH_CONTENT);
		((ImageView)findViewById(R.id.itemSh).findViewById(R.id.imageView1)).setImageResource(R.drawable.fb_sh);
		findViewById(R.id.itemSh).findViewById(R.id.txtTitle).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.itemJd).findViewById(R.id.txtType)).setText(JD_TYPE);
		((TextView)findViewById(R.id.itemJd).findViewById(R.id.txtTitle)).setText(JD_TITLE);
		((TextView)findViewById(R.id.itemJd).findViewById(R.id.txtContent)).setText(JD_CONTENT);
		((ImageView)findViewById(R.id.itemJd).findViewById(R.id.imageView1)).setImageResource(R.drawable.fb_jd);
		
		((TextView)findViewById(R.id.itemCx).findViewById(R.id.txtType)).setText(CX_TYPE);
		((TextView)findViewById(R.id.itemCx).findViewById(R.id.txtContent)).setText(CX_CONTENT);
		((ImageView)findViewById(R.id.itemCx).findViewById(R.id.imageView1)).setImageResource(R.drawable.fb_cx);
		findViewById(R.id.itemCx).findViewById(R.id.txtTitle).setVisibility(View.GONE);
		
		
		((TextView)findViewById(R.id.itemPq).findViewById(R.id.txtType)).setText(PQ_TYPE);
		((TextView)findViewById(R.id.itemPq).findViewById(R.id.txtContent)).setText(PQ_CONTENT);
		((ImageView)findViewById(R.id.itemPq).findViewById(R.id.imageView1)).setImageResource(R.drawable.fb_pq);
		findViewById(R.id.itemPq).findViewById(R.id.txtTitle).setVisibility(View.GONE);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the title-bar calls and findViews, since they look up
		// views in it.
		setContentView(R.layout.fb_recognition_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText("防骗指南");
		findViews();
	}
}
