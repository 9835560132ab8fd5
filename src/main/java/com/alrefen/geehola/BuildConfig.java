package com.alrefen.geehola;

public final class BuildConfig {
    public final static boolean DEBUG = true;
    }
