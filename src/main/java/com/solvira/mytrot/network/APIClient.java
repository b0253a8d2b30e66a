package com.solvira.mytrot.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
	/** Base URL of the backend, ending in "/": the app's start and the tests point it at the stand-in on this machine. */
	public static String _base_url = "http://127.0.0.1/";
	public static int _member_no = 0;
	private static Retrofit _retrofit = null;

	public static synchronized Retrofit getClient() {
		if (_retrofit == null || !_retrofit.baseUrl().toString().equals(_base_url)) {
			_retrofit = new Retrofit.Builder().baseUrl(_base_url).addConverterFactory(GsonConverterFactory.create()).build();
		}
		return _retrofit;
	}
}
