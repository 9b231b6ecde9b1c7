package com.syvotix.standard.iflytek.speechevaluation;

import java.util.ArrayList;

/**
 * Whole evaluation result: total score (0–5), rejection flag, length in 10 ms frames and the
 * sentences with their words.
 */
public class Result {
	public float total_score;			// 总分
	public boolean is_rejected;			// 是否乱读
	public int time_len;				// 时间长度
	public String content;				// 评测正文
	public ArrayList<Sentence> sentences = new ArrayList<>();
}
