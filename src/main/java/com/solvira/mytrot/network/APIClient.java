package com.solvira.mytrot.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
	/** Base URL of the backend, ending in "/": the app's start and the tests point it at the stand-in on this machine. */
	public static String _base_url = "http://127.0.0.1/";
	public static int _member_no = 0;
	private static Retrofit _retrofit = null;

	/** Replies are handed on on the main thread, where the screens' handlers touch their views. */
	public static synchronized Retrofit getClient() {
		// The client is rebuilt whenever _base_url no longer matches, so assigning the field takes
		// effect on the next call. synchronized keeps two threads from building separate clients.
		if (_retrofit == null || !_retrofit.baseUrl().toString().equals(_base_url)) {
			_retrofit = new Retrofit.Builder().baseUrl(_base_url).addConverterFactory(GsonConverterFactory.create())
					.callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
		}
		return _retrofit;
	}
}
