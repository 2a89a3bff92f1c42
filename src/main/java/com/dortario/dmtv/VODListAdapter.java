package com.dortario.dmtv;

public class VODListAdapter {}
