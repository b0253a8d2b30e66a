/*
 * Lists board posts in a GListView, one row per post with its image, text, author line and counts.
 * Other list screens extend it by overriding setView, init and callApi_listing. Tapping a row
 * opens the post detail (AtvStarInfo, or AtvStarRoomInfo when a board id is set) for REQ_INFO, and
 * the write button opens AtvStarWrite for REQ_WRITE. On return, a written post reloads the whole
 * list, while a returned post is merged into its matching row, or removes it, by its "no".
 */
package com.solvira.mytrot.atv.star;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvira.mytrot.R;
import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.atv.artist.AtvArtist;
import com.solvira.mytrot.atv.star_room.AtvStarRoomInfo;
import com.solvira.mytrot.network.APIClient;
import com.solvira.mytrot.network.APIInterface;
import com.solvira.mytrot.util.FormatUtil;
import com.solvira.mytrot.util.SPUtil;
import com.solvira.mytrot.view.GListView;
import com.solvira.mytrot.view.SquareImageView;
import com.squareup.picasso.Picasso;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Bottom tab 4: the gallery posts (or, with a board id, a star room's posts); a row opens the
 * post, which hands the changed post back; a written post reloads the list.
 */
public class AtvStar extends AtvBase implements GListView.IMakeView {
	/**
	 * These request codes are told apart in onActivityResult. AtvMorePromo reuses REQ_WRITE, and
	 * FrgBoard reuses REQ_INFO.
	 */
	public static final int REQ_INFO = 1, REQ_WRITE = 2;

	public GListView _list = null;
	/**
	 * Empty means the general gallery. AtvStarRoomMain fills it from its intent, which switches
	 * the detail screen and is passed on to the write screen.
	 */
	public String _artist_board_id = "";

	@Override
	public void setView() {
		setView(R.layout.atv_star);
	}

	@Override
	public void findView() {
		_list = (GListView)findViewById(R.id.list);
	}

	@Override
	public void init() {
		_menuIndex = 3;
		_canFinish = true;
		_txtTopTitle.setText("갤러리");
		initList();
	}

	/**
	 * Final, so every subclass gets the same setup: row layout, no-data view and text, then the
	 * first load. The load goes through the overridable callApi_listing, and subclasses call this
	 * from their own init.
	 */
	public final void initList() {
		_list.setViewMaker(R.layout.row_star, this);
		_list.setNoData(findViewById(R.id.baseNoData));
		((TextView)findViewById(R.id.txtNoData)).setText("등록된 글이 없습니다.");
		callApi_listing();
	}

	public void callApi_listing() {
		AtvArtist.load(this, _list, APIClient.getClient().create(APIInterface.class).board_listing(SPUtil.getInstance().getUserNoEnc(this), 2, -1, 99999, -1));
	}

	@Override
	public void configureListener() {
		findViewById(R.id.btnWrite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AtvStar.this, AtvStarWrite.class);
				intent.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
				startActivityForResult(intent, REQ_WRITE);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for both request codes.
		if(resultCode != RESULT_OK) return;
		if(requestCode == REQ_WRITE) {
			callApi_listing();
		} else if(requestCode == REQ_INFO && data != null) {
			// The returned post is matched to a row by its integer "no". For example, a post with
			// no 57 updates only the row whose no is 57, and nothing happens if no row matches.
			JSONObject post = MediaSessionCompat.createObject(data.getStringExtra("EXTRAS_JSON_STRING"));
			int no = MediaSessionCompat.getInteger(post, "no");
			GListView.GListAdapter adapter = _list.getAdapter();
			for(int i = 0; i < adapter.getCount(); i++) {
				JSONObject item = adapter.getItem(i);
				if(MediaSessionCompat.getInteger(item, "no") != no) continue;
				// A post marked del_yn "Y" loses its row. Otherwise every returned key overwrites
				// the row's value in place, so fields the reply lacks keep their old values.
				if("Y".equals(MediaSessionCompat.getString(post, "del_yn"))) {
					adapter.remove(item);
				} else {
					for(Iterator<String> it = post.keys(); it.hasNext();) {
						String key = it.next();
						MediaSessionCompat.puts(item, key, post.opt(key));
					}
				}
				adapter.notifyDataSetChanged();
				// The scan stops at the first row with that number.
				break;
			}
		}
	}

	@Override
	public View makeView(GListView.GListAdapter adapter, int position, View base, ViewGroup parent) {
		final JSONObject json = adapter.getItem(position);
		SquareImageView img01 = (SquareImageView)base.findViewById(R.id.img01);
		TextView txtContent = (TextView)base.findViewById(R.id.txtContent);
		TextView txtInfo = (TextView)base.findViewById(R.id.txtInfo);

		String img = MediaSessionCompat.getStringUrl(json, "img01");
		// The image view is hidden when the post has no img01, so rows without a picture leave no
		// gap.
		img01.setVisibility(FormatUtil.isNullorEmpty(img) ? View.GONE : View.VISIBLE);
		if(!FormatUtil.isNullorEmpty(img)) Picasso.with(this).load(img).fit().centerCrop().placeholder(R.drawable.img_noimg).into(img01);

		txtContent.setText(MediaSessionCompat.getString(json, "cont"));
		String artist = MediaSessionCompat.getString(json, "artist_name");
		// The first line reads "artist · nick · date", with the artist part dropped when empty.
		// The second line gives like, read and comment counts, each with "0" as its fallback.
		txtInfo.setText((FormatUtil.isNullorEmpty(artist) ? "" : artist + " · ")
				+ MediaSessionCompat.getString(MediaSessionCompat.getJSONObject(json, "member_info"), "nick")
				+ " · " + FormatUtil.getReplyDateFormat(MediaSessionCompat.getString(json, "reg_dttm"))
				+ "\n좋아요 " + MediaSessionCompat.getString(json, "like_cnt", "0")
				+ " · 조회 " + MediaSessionCompat.getString(json, "read_cnt", "0")
				+ " · 댓글 " + MediaSessionCompat.getString(json, "cmt_cnt", "0"));

		base.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The board id picks the detail screen: none opens AtvStarInfo, and a star room id
				// opens AtvStarRoomInfo. The id is passed along either way.
				Intent intent = new Intent(AtvStar.this, FormatUtil.isNullorEmpty(_artist_board_id) ? AtvStarInfo.class : AtvStarRoomInfo.class);
				intent.putExtra("EXTRAS_JSON_STRING", json.toString());
				intent.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
				startActivityForResult(intent, REQ_INFO);
			}
		});
		return base;
	}
}
