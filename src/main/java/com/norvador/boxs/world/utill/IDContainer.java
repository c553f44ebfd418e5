package com.norvador.boxs.world.utill;

/**
 * The backend's addresses, all under one base address that the "backend" system property sets.
 * URL and URL_Settings end so that "authKey=..." can follow.
 */
public class IDContainer {
    public static final String BASE = System.getProperty("backend", "http://127.0.0.1:8089/");
    public static final String URL = BASE + "channels?";
    public static final String URL_Settings = BASE + "settings?";
    public static final String URL_News = BASE + "news.html";
}
