/*
 * Reuses the gallery screen of AtvStar for promotion proof posts. It swaps the layout, lists board
 * category 3 instead of 2, and sends the write button to AtvStarWrite with type "3". The hint
 * above the list shows the ticket and point reward from the stored promo info, and is hidden
 * unless both rewards are positive.
 */
package com.solvira.mytrot.atv.more;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.artist.AtvArtist;
import com.solvira.mytrot.atv.star.AtvStar;
import com.solvira.mytrot.atv.star.AtvStarWrite;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.util.SPUtil;

import org.json.JSONObject;

/** 홍보 인증: the promotion proof posts (board category 3) as in the gallery, with the reward of config's board_promo_info. */
public class AtvMorePromo extends AtvStar {
	@Override
	public void setView() {
		setView(R.layout.atv_more_promo);
	}

	@Override
	public void init() {
		_txtTopTitle.setText("홍보 인증");
		_baseTopBottom.setVisibility(View.GONE);
		JSONObject info = SPUtil.getInstance().getPromoInfo(this);
		// -1 is the fallback for either reward, so a missing value keeps the hint hidden by the
		// check below.
		int vote = MediaSessionCompat.getInteger(info, "reward_vote", -1), point = MediaSessionCompat.getInteger(info, "reward_point", -1);
		TextView txtHintPromo = (TextView)findViewById(R.id.txtHintPromo);
		txtHintPromo.setVisibility(vote > 0 && point > 0 ? View.VISIBLE : View.GONE);
		txtHintPromo.setText(Html.fromHtml(String.format("마이트롯을 홍보하고 인증샷을 등록해주시면<br>투표권 <font color='red'>%d장</font>, 포인트 <font color='red'>%dP</font>를 드려요", vote, point)));
		initList();
	}

	@Override
	public void callApi_listing() {
		// This is the same listing call as AtvStar's but for category 3, with the remaining
		// arguments passed as AtvStar passes them.
		AtvArtist.load(this, _list, APIClient.getClient().create(APIInterface.class).board_listing(SPUtil.getInstance().getUserNoEnc(this), 3, -1, 99999, -1));
	}

	@Override
	public void configureListener() {
		// Replaces AtvStar's listener, so the write intent carries EXTRAS_TYPE "3" instead of an
		// artist board id. A REQ_WRITE result still reloads the list through
		// AtvStar.onActivityResult.
		findViewById(R.id.btnWrite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(AtvMorePromo.this, AtvStarWrite.class).putExtra("EXTRAS_TYPE", "3"), REQ_WRITE);
			}
		});
	}
}
