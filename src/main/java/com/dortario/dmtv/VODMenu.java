package com.dortario.dmtv;

// Listing of the movies and songs categories: the same as VODScreen
public class VODMenu extends VODScreen {
}
