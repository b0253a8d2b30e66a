package com.solvira.mytrot.common;

/**
 * The constant names of enum_ad must stay spelled as the config's ad_full_seq and ad_reward_seq
 * give them.
 */
public class Constants {

	/** The ad a screen's ad text refers to; none stands for no particular network. The others are the names the config's ad_full_seq / ad_reward_seq give: AdMob and the in-house WInterstitial. */
	public enum enum_ad { none, admob, wad }
}
