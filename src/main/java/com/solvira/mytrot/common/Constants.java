package com.solvira.mytrot.common;

public class Constants {

	/** The ad a screen's ad text refers to; none stands for no particular network. */
	public enum enum_ad { none }
}
