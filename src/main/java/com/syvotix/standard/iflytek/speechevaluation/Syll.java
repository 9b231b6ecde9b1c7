package com.syvotix.standard.iflytek.speechevaluation;

/**
 * Plain holder for one syllable of an evaluated word; no field is checked here.
 */
public class Syll {
	public String content;				// 音节正文
	public int beg_pos;
	public int end_pos;
}
