/*
 * Holds one scored sentence from an evaluation result: its score, text, SDK index, timing
 * positions and the word entries it contains.
 */
package com.syvotix.standard.iflytek.speechevaluation;

import java.util.ArrayList;

public class Sentence {
	public float total_score;			// 句子分
	public int index;					// 讯飞id
	public String content;				// 句子正文
	public int word_count;				// 包含的词个数
	public int time_len;				// 时间长度
	public int beg_pos;
	public int end_pos;
	public ArrayList<Word> words;		// 包含的词数组-->包含音节数组
}
