/*
 * A recharge screen that holds one of two payment choices in payWay. Tapping the unselected choice
 * swaps the selected and normal icons and updates payWay. Tapping the choice that is already
 * selected does nothing. The starting icons come from the layout, and initData only resets payWay
 * to 1.
 */
package com.news.today.ui.activity.wallet;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.news.today.R;

public class ReChargeActivity extends BaseWorkerFragmentActivity {
	private TextView mTvTitle;
	private ImageView iv_weixin_state, iv_alipay_state, iv_bcak;
	// 1 代表支付宝 2 代表微信 默认为支付宝支付
	private int payWay = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechange);
		initView();
		initData();
	}

	private void initData() {
		mTvTitle.setText("充值");
		// Resets to option 1, the same as the field's initial value.
		payWay = 1;
	}

	private void initView() {
		iv_bcak = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		iv_weixin_state = (ImageView) findViewById(R.id.iv_weixin_state);
		iv_alipay_state = (ImageView) findViewById(R.id.iv_alipay_state);
		iv_bcak.setOnClickListener(this);
		iv_alipay_state.setOnClickListener(this);
		iv_weixin_state.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_alipay_state:
			// Acting only on a change keeps payWay and the two icons matched, and repeat taps do
			// nothing.
			if (payWay == 2) {
				payWay = 1;
				iv_alipay_state.setImageResource(R.drawable.ic_payway_select);
				iv_weixin_state.setImageResource(R.drawable.ic_payway_normal);
			}
			break;
		case R.id.iv_weixin_state:
			if (payWay == 1) {
				payWay = 2;
				iv_alipay_state.setImageResource(R.drawable.ic_payway_normal);
				iv_weixin_state.setImageResource(R.drawable.ic_payway_select);
			}
			break;
		case R.id.iv_back:
			finishAnimationActivity();
			break;

		default:
			break;
		}
	}

}
