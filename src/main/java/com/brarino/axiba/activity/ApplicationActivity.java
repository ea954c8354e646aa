package com.brarino.axiba.activity;

public class ApplicationActivity {
}
