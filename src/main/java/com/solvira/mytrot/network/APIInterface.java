/*
 * Declares each backend procedure as a Retrofit method that POSTs to the relative path api, on the
 * base URL set in APIClient.getClient(). Most methods fix the procedure in the ssid query string
 * and send their arguments as form fields. Two methods take ssid as an argument instead: one as a
 * multipart part and one as a form field. Every method returns Call<JsonObject>, parsed by the
 * Gson converter; the shown screens enqueue it with a CustomJsonHttpResponseHandler, which reads
 * code, msg and data from the body.
 */
package com.solvira.mytrot.network;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/** The backend: one endpoint "api", each call routed by its procedure name "ssid". */
public interface APIInterface {
	@FormUrlEncoded @POST("api?ssid=member.login")
	Call<JsonObject> member_login(@Field("uid") String uid, @Field("pwd") String pwd, @Field("login_type") String loginType, @Field("sns_id") String snsId);
	/**
	 * member_no is a String here, as in every other method. The callers in these files fill it
	 * with SPUtil.getUserNoEnc.
	 */
	@FormUrlEncoded @POST("api?ssid=member.login_after")
	Call<JsonObject> member_login_after(@Field("member_no") String memberNo, @Field("os_type") String osType, @Field("app_code") String appCode, @Field("app_version") String appVersion, @Field("push_key") String pushKey);
	@FormUrlEncoded @POST("api?ssid=member.add")
	Call<JsonObject> member_add(@Field("email") String email, @Field("pwd") String pwd, @Field("login_type") String loginType, @Field("sns_id") String snsId,
			@Field("os_type") String osType, @Field("app_code") String appCode, @Field("app_version") String appVersion, @Field("push_key") String pushKey);
	@FormUrlEncoded @POST("api?ssid=member.get_by_email")
	Call<JsonObject> member_get_by_email(@Field("email") String email);
	@FormUrlEncoded @POST("api?ssid=member.get_by_sns")
	Call<JsonObject> member_get_by_sns(@Field("login_type") String loginType, @Field("sns_id") String snsId);
	@FormUrlEncoded @POST("api?ssid=member.get_by_no")
	Call<JsonObject> member_get_by_no(@Field("member_no") String memberNo);
	/**
	 * Sends login_type and sns_id under the same names that member_login and member_get_by_sns
	 * use.
	 */
	@FormUrlEncoded @POST("api?ssid=member.set_sns")
	Call<JsonObject> member_set_sns(@Field("member_no") String memberNo, @Field("login_type") String loginType, @Field("sns_id") String snsId);
	@FormUrlEncoded @POST("api?ssid=member.set_nick")
	Call<JsonObject> member_set_nick(@Field("member_no") String memberNo, @Field("nick") String nick);
	@FormUrlEncoded @POST("api?ssid=member.send_auth_pin")
	Call<JsonObject> member_send_auth_pin(@Field("phone") String phone);
	@FormUrlEncoded @POST("api?ssid=member.verify_auth_pin")
	Call<JsonObject> member_verify_auth_pin(@Field("phone") String phone, @Field("auth_no") String authNo, @Field("app_code") String appCode);
	@FormUrlEncoded @POST("api?ssid=member.choice")
	Call<JsonObject> member_choice(@Field("member_no") String memberNo, @Field("phone") String phone);
	@FormUrlEncoded @POST("api?ssid=member.get_rcmd_code")
	Call<JsonObject> member_get_rcmd_code(@Field("member_no") String memberNo);
	@FormUrlEncoded @POST("api?ssid=member.put_rcmd_code")
	Call<JsonObject> member_put_rcmd_code(@Field("member_no") String memberNo, @Field("rcmd_code") String rcmdCode);
	/**
	 * artist_no is an int, so Retrofit always sends it as decimal text, including 0. A null
	 * String, by contrast, would be dropped.
	 */
	@FormUrlEncoded @POST("api?ssid=member.update_favorite_artist")
	Call<JsonObject> member_update_favorite_artist(@Field("member_no") String memberNo, @Field("artist_no") int artistNo);
	@FormUrlEncoded @POST("api?ssid=member.out")
	Call<JsonObject> member_out(@Field("member_no") String memberNo);

	/**
	 * Sends os_type, app_version and app_code under the same names that member_login_after and
	 * member_add use.
	 */
	@FormUrlEncoded @POST("api?ssid=common.check_app_version")
	Call<JsonObject> common_check_app_version(@Field("member_no") String memberNo, @Field("os_type") String osType, @Field("app_version") String appVersion, @Field("app_code") String appCode);

	/**
	 * limit and last_no are ints and are always sent. sort is a String and is left out when null.
	 */
	@FormUrlEncoded @POST("api?ssid=artist.ranking")
	Call<JsonObject> artist_ranking(@Field("member_no") String memberNo, @Field("limit") int limit, @Field("last_no") int lastNo, @Field("sort") String sort);
	@FormUrlEncoded @POST("api?ssid=artist.vote_listing")
	Call<JsonObject> artist_vote_listing(@Field("member_no") String memberNo, @Field("limit") int limit, @Field("last_no") int lastNo, @Field("sort") String sort);

	@FormUrlEncoded @POST("api?ssid=vote.my_vote_ticket_info")
	Call<JsonObject> vote_my_vote_ticket_info(@Field("member_no") String memberNo);
	@FormUrlEncoded @POST("api?ssid=vote.put_ticket_init")
	Call<JsonObject> vote_put_ticket_init(@Field("member_no") String memberNo);
	/**
	 * AdFullManager sends this after a reward ad closes, with amount from SPUtil.getAmountTicketAd
	 * and ad_name set to the enum name admob or wad. That code reads vote_cnt, point,
	 * amount_ticket_ad and point_amount from the reply's data.
	 */
	@FormUrlEncoded @POST("api?ssid=vote.put_ticket_ad")
	Call<JsonObject> vote_put_ticket_ad(@Field("member_no") String memberNo, @Field("amount") int amount, @Field("ad_name") String adName);
	@FormUrlEncoded @POST("api?ssid=vote.do_vote")
	Call<JsonObject> vote_do_vote(@Field("member_no") String memberNo, @Field("artist_no") int artistNo, @Field("ticket_cnt") int ticketCnt);
	@FormUrlEncoded @POST("api?ssid=vote.get_all_history")
	Call<JsonObject> vote_get_all_history(@Field("member_no") String memberNo, @Field("type") String type, @Field("limit") int limit, @Field("last_no") int lastNo);
	/**
	 * Uses the same ssid as one of the names starroom_rank_type accepts, but sends its own set of
	 * fields: type, limit, last_no and term.
	 */
	@FormUrlEncoded @POST("api?ssid=vote.ranking_get_all")
	Call<JsonObject> vote_ranking_get_all(@Field("member_no") String memberNo, @Field("type") String type, @Field("limit") int limit, @Field("last_no") int lastNo, @Field("term") String term);

	@FormUrlEncoded @POST("api?ssid=point.buy_vote_ticket")
	Call<JsonObject> point_buy_vote_ticket(@Field("member_no") String memberNo, @Field("point") int point);
	@FormUrlEncoded @POST("api?ssid=point.vod_point")
	Call<JsonObject> point_vod_point(@Field("member_no") String memberNo, @Field("artistvod_no") int artistvodNo);
	/**
	 * Has the same field set as vote_ranking_get_all, under its own ssid.
	 */
	@FormUrlEncoded @POST("api?ssid=point.ranking_get_all")
	Call<JsonObject> point_ranking_get_all(@Field("member_no") String memberNo, @Field("type") String type, @Field("limit") int limit, @Field("last_no") int lastNo, @Field("term") String term);
	@FormUrlEncoded @POST("api?ssid=memberPointHistory.listing")
	Call<JsonObject> memberPointHistory_listing(@Field("member_no") String memberNo, @Field("type") String type, @Field("limit") int limit, @Field("last_no") int lastNo);

	/**
	 * play_start and play_end send the same two fields; only the ssid differs.
	 */
	@FormUrlEncoded @POST("api?ssid=artistvod.play_start")
	Call<JsonObject> artistvod_play_start(@Field("member_no") String memberNo, @Field("artistvod_no") int artistvodNo);
	@FormUrlEncoded @POST("api?ssid=artistvod.play_end")
	Call<JsonObject> artistvod_play_end(@Field("member_no") String memberNo, @Field("artistvod_no") int artistvodNo);

	/**
	 * point is a long here while every other amount is an int, so values above 2147483647 are sent
	 * without int overflow.
	 */
	@FormUrlEncoded @POST("api?ssid=donate.donate")
	Call<JsonObject> donate_donate(@Field("member_no") String memberNo, @Field("artist_no") int artistNo, @Field("point") long point);

	/**
	 * There are two board_ins overloads, and Java picks one by argument types. This form version
	 * always posts to board.ins and has no picture part.
	 */
	@FormUrlEncoded @POST("api?ssid=board.ins")
	Call<JsonObject> board_ins(@Field("member_no") String memberNo, @Field("artist_no") int artistNo, @Field("nick") String nick, @Field("cont") String cont);
	/** ssid is "board.ins" or "boardStar.ins"; a null pic1 sends no picture. */
	@Multipart @POST("api")
	Call<JsonObject> board_ins(@Part("ssid") RequestBody ssid, @Part("member_no") RequestBody memberNo, @Part("artist_no") RequestBody artistNo, @Part("board_type") RequestBody boardType,
			@Part("nick") RequestBody nick, @Part("cont") RequestBody cont, @Part MultipartBody.Part pic1, @Part("artist_board_id") RequestBody artistBoardId);
	@FormUrlEncoded @POST("api?ssid=board.view")
	Call<JsonObject> board_view(@Field("member_no") String memberNo, @Field("board_no") int boardNo, @Field("page") int page, @Field("limit") int limit, @Field("sort") String sort);
	/**
	 * board.del takes board_no, while board.cmt_del takes comment_no, so each call needs its own
	 * id type.
	 */
	@FormUrlEncoded @POST("api?ssid=board.del")
	Call<JsonObject> board_del(@Field("member_no") String memberNo, @Field("board_no") int boardNo);
	@FormUrlEncoded @POST("api?ssid=board.cmt_ins")
	Call<JsonObject> board_cmt_ins(@Field("member_no") String memberNo, @Field("board_no") int boardNo, @Field("cont") String cont);
	@FormUrlEncoded @POST("api?ssid=board.cmt_del")
	Call<JsonObject> board_cmt_del(@Field("member_no") String memberNo, @Field("comment_no") int commentNo);
	@FormUrlEncoded @POST("api?ssid=board.inc_download")
	Call<JsonObject> board_inc_download(@Field("member_no") String memberNo, @Field("board_no") int boardNo);

	/**
	 * Each boardStar call sends the fields of its board counterpart plus an artist_board_id
	 * String, which is omitted from the body when null.
	 */
	@FormUrlEncoded @POST("api?ssid=boardStar.view")
	Call<JsonObject> boardStar_view(@Field("member_no") String memberNo, @Field("board_no") int boardNo, @Field("artist_board_id") String artistBoardId,
			@Field("page") int page, @Field("limit") int limit, @Field("sort") String sort);
	@FormUrlEncoded @POST("api?ssid=boardStar.del")
	Call<JsonObject> boardStar_del(@Field("member_no") String memberNo, @Field("board_no") int boardNo, @Field("artist_board_id") String artistBoardId);
	@FormUrlEncoded @POST("api?ssid=boardStar.cmt_ins")
	Call<JsonObject> boardStar_cmt_ins(@Field("member_no") String memberNo, @Field("board_no") int boardNo, @Field("artist_board_id") String artistBoardId, @Field("cont") String cont);
	@FormUrlEncoded @POST("api?ssid=boardStar.cmt_del")
	Call<JsonObject> boardStar_cmt_del(@Field("member_no") String memberNo, @Field("comment_no") int commentNo, @Field("artist_board_id") String artistBoardId);
	@FormUrlEncoded @POST("api?ssid=boardStar.inc_download")
	Call<JsonObject> boardStar_inc_download(@Field("member_no") String memberNo, @Field("board_no") int boardNo, @Field("artist_board_id") String artistBoardId);
	/** ssid names the ranking: "starroom.ranking_get_all", "vote.ranking_get_all", "donate.ranking_get_all" or "artistVod.ranking_get_all". */
	@FormUrlEncoded @POST("api")
	Call<JsonObject> starroom_rank_type(@Field("ssid") String ssid, @Field("member_no") String memberNo, @Field("term") String term, @Field("type") String type,
			@Field("limit") int limit, @Field("artist_no") int artistNo, @Field("artist_board_id") String artistBoardId);
	/**
	 * Sends the post's board_no and artist_board_id, not the number of the member being blocked.
	 */
	@FormUrlEncoded @POST("api?ssid=memberBlock.block_by_board")
	Call<JsonObject> memberBlock_block_by_board(@Field("member_no") String memberNo, @Field("board_no") int boardNo, @Field("artist_board_id") String artistBoardId);

	@FormUrlEncoded @POST("api?ssid=product.get_all")
	Call<JsonObject> product_get_all(@Field("member_no") String memberNo);
	@FormUrlEncoded @POST("api?ssid=memberItem.get_all")
	Call<JsonObject> memberItem_get_all(@Field("member_no") String memberNo, @Field("item_type") String itemType);
	@FormUrlEncoded @POST("api?ssid=pay.order_add")
	Call<JsonObject> pay_order_add(@Field("member_no") String memberNo, @Field("product_no") int productNo, @Field("price") int price);
	/**
	 * sales_add carries order_no as an int next to the sku, order_id and purchase_token Strings.
	 * Any of those Strings that is null is dropped from the body.
	 */
	@FormUrlEncoded @POST("api?ssid=pay.sales_add")
	Call<JsonObject> pay_sales_add(@Field("member_no") String memberNo, @Field("order_no") int orderNo, @Field("price") int price, @Field("pay_type") String payType,
			@Field("sku") String sku, @Field("order_id") String orderId, @Field("purchase_token") String purchaseToken);

	/**
	 * memberMission.get, check_mission_view_blog and the later memberMission calls each send only
	 * member_no.
	 */
	@FormUrlEncoded @POST("api?ssid=memberMission.get")
	Call<JsonObject> memberMission_get(@Field("member_no") String memberNo);
	@FormUrlEncoded @POST("api?ssid=memberMission.check_mission_view_blog")
	Call<JsonObject> memberMission_check_mission_view_blog(@Field("member_no") String memberNo);
	@FormUrlEncoded @POST("api?ssid=attendance.attendance")
	Call<JsonObject> attendance_attendance(@Field("member_no") String memberNo);
	@FormUrlEncoded @POST("api?ssid=memberAlram.get")
	Call<JsonObject> memberAlram_get(@Field("member_no") String memberNo);
	/**
	 * All five flags go in a single request, and any flag passed as null is left out of the body.
	 */
	@FormUrlEncoded @POST("api?ssid=memberAlram.set_all")
	Call<JsonObject> memberAlram_set_all(@Field("member_no") String memberNo, @Field("favorite_yn") String favoriteYn, @Field("community_yn") String communityYn,
			@Field("event_yn") String eventYn, @Field("admin_yn") String adminYn, @Field("etc_yn") String etcYn);
	@FormUrlEncoded @POST("api?ssid=logClick.add_log")
	Call<JsonObject> logClick_add_log(@Field("member_no") String memberNo, @Field("log_code") String logCode);
	@FormUrlEncoded @POST("api?ssid=logClick.my_action_info")
	Call<JsonObject> logClick_my_action_info(@Field("member_no") String memberNo, @Field("action_code") String actionCode);
	/**
	 * ppobkki.get_list and ppobkki.draw, further down, each send only member_no.
	 */
	@FormUrlEncoded @POST("api?ssid=ppobkki.get_list")
	Call<JsonObject> ppobkki_get_list(@Field("member_no") String memberNo);
	@FormUrlEncoded @POST("api?ssid=artist.listing")
	Call<JsonObject> artist_listing(@Field("member_no") String memberNo);
	@FormUrlEncoded @POST("api?ssid=artist.like")
	Call<JsonObject> artist_like(@Field("member_no") String memberNo, @Field("artist_no") int artistNo);
	@FormUrlEncoded @POST("api?ssid=artist.like_listing")
	Call<JsonObject> artist_like_listing(@Field("member_no") String memberNo);
	/**
	 * keyword is dropped when null, while the int artist_no is always sent.
	 */
	@FormUrlEncoded @POST("api?ssid=artistvod.listing")
	Call<JsonObject> artistvod_listing(@Field("member_no") String memberNo, @Field("artist_no") int artistNo, @Field("keyword") String keyword);
	@FormUrlEncoded @POST("api?ssid=artistvod.like_listing")
	Call<JsonObject> artistvod_like_listing(@Field("member_no") String memberNo);
	@FormUrlEncoded @POST("api?ssid=artistvod.like")
	Call<JsonObject> artistvod_like(@Field("member_no") String memberNo, @Field("artistvod_no") int artistvodNo);
	@FormUrlEncoded @POST("api?ssid=board.like")
	Call<JsonObject> board_like(@Field("member_no") String memberNo, @Field("board_no") int boardNo);
	@FormUrlEncoded @POST("api?ssid=boardStar.like")
	Call<JsonObject> boardStar_like(@Field("member_no") String memberNo, @Field("board_no") int boardNo, @Field("artist_board_id") String artistBoardId);
	/**
	 * category and artist_no are ints, so both are always sent, including 0.
	 */
	@FormUrlEncoded @POST("api?ssid=board.listing")
	Call<JsonObject> board_listing(@Field("member_no") String memberNo, @Field("category") int category, @Field("artist_no") int artistNo, @Field("limit") int limit, @Field("last_no") int lastNo);
	/**
	 * Unlike board_listing, this takes only limit, with no last_no.
	 */
	@FormUrlEncoded @POST("api?ssid=boardStar.listing")
	Call<JsonObject> boardStar_listing(@Field("member_no") String memberNo, @Field("artist_board_id") String artistBoardId, @Field("limit") int limit);
	@FormUrlEncoded @POST("api?ssid=level.ranking_get_all")
	Call<JsonObject> level_ranking_get_all(@Field("member_no") String memberNo, @Field("limit") int limit);
	/**
	 * target_member_no is a String like member_no, and board_no with artist_board_id is the same
	 * pair the boardStar calls send.
	 */
	@FormUrlEncoded @POST("api?ssid=memberAccuse.ins")
	Call<JsonObject> memberAccuse_ins(@Field("member_no") String memberNo, @Field("target_member_no") String targetMemberNo, @Field("board_no") int boardNo,
			@Field("artist_board_id") String artistBoardId, @Field("accuse_type") String accuseType, @Field("reason") String reason, @Field("cont") String cont);
	/**
	 * FrgDonate reads data.list_data from this reply, and name, pic, donate_sum, my_donate_sum and
	 * no from each item.
	 */
	@FormUrlEncoded @POST("api?ssid=donate.artist_listing")
	Call<JsonObject> donate_artist_listing(@Field("member_no") String memberNo);
	/**
	 * FrgMission reads data.list, reward_yn, can_reward_yn and reward_point, and done_yn, code,
	 * title, cnt and goal from each row.
	 */
	@FormUrlEncoded @POST("api?ssid=memberMission.listing")
	Call<JsonObject> memberMission_listing(@Field("member_no") String memberNo);
	/**
	 * Sent from FrgMission's reward button. Any msg in the reply is shown and the mission list is
	 * reloaded.
	 */
	@FormUrlEncoded @POST("api?ssid=memberMission.reward")
	Call<JsonObject> memberMission_reward(@Field("member_no") String memberNo);
	/**
	 * FrgMission sends this once AdFullManager has credited the reward ad and called the mission
	 * listener.
	 */
	@FormUrlEncoded @POST("api?ssid=memberMission.check_mission_ad")
	Call<JsonObject> memberMission_check_mission_ad(@Field("member_no") String memberNo);
	/**
	 * month is sent as a String in whatever form the caller gives it.
	 */
	@FormUrlEncoded @POST("api?ssid=attendance.get_list")
	Call<JsonObject> attendance_get_list(@Field("member_no") String memberNo, @Field("month") String month);
	@FormUrlEncoded @POST("api?ssid=push.listing")
	Call<JsonObject> push_listing(@Field("member_no") String memberNo, @Field("limit") int limit, @Field("last_no") int lastNo);
	@FormUrlEncoded @POST("api?ssid=push.read")
	Call<JsonObject> push_read(@Field("member_no") String memberNo);
	@FormUrlEncoded @POST("api?ssid=notice.listing")
	Call<JsonObject> notice_listing(@Field("type") String type);
	@FormUrlEncoded @POST("api?ssid=inquiry.ins")
	Call<JsonObject> inquiry_ins(@Field("member_no") String memberNo, @Field("type") String type, @Field("cont") String cont);
	@FormUrlEncoded @POST("api?ssid=certificate.get")
	Call<JsonObject> certificate_get(@Field("member_no") String memberNo, @Field("artist_no") int artistNo, @Field("type") String type);
	@FormUrlEncoded @POST("api?ssid=ppobkki.draw")
	Call<JsonObject> ppobkki_draw(@Field("member_no") String memberNo);
	/**
	 * Like notice_listing, this sends only type, with no member field.
	 */
	@FormUrlEncoded @POST("api?ssid=common.web_page")
	Call<JsonObject> common_web_page(@Field("type") String type);
}
