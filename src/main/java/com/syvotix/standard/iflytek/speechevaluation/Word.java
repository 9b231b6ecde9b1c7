/*
 * Holds one scored word from an evaluation result: score, text, phonetic symbol, position, timing,
 * dp_message and its syllable entries.
 */
package com.syvotix.standard.iflytek.speechevaluation;

import java.util.ArrayList;

public class Word {
	public float total_score;			// 单词分
	public int global_index;			// 讯飞id
	public String content;				// 单词正文
	public String symbol;				// 音标
	public int index;					// 单词索引位置
	public int time_len;				// 时间长度
	public int beg_pos;
	public int end_pos;
	public int dp_message;
	public ArrayList<Syll> sylls;		// 包含的音节数组
}
