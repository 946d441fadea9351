/*
 * Filters sensitive words with a character trie built from nested HashMaps. containsWord,
 * findWords and replaceWords scan the text and call matchLength at each start position;
 * matchLength walks the trie and returns the length of the matched word. Both trie fields are
 * static, so all instances share the last list set, and setSensitiveWords must run before any
 * non-empty text is matched.
 */
package com.ixviria.star.share;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WordFilter {
	/**
	 * Trie树，用于存储敏感词库
	 */
	public static HashMap trie;
	/**
	 * buildTrie fills this completely before setSensitiveWords assigns it to trie, so trie is only
	 * ever replaced by a finished trie.
	 */
	public static HashMap newTrie;
	/**
	 * 最小匹配规则
	 */
	public static int MODE_SHORTEST = 0X0001;
	/**
	 * 最大匹配规则
	 */
	public static int MODE_LONGEST = 0X0002;

	public void setSensitiveWords(ArrayList<String> datas) {
		buildTrie(datas);
		trie = newTrie;
	}

	/**
	 * 将敏感词库加入到HashMap中
	 */
	private void buildTrie(ArrayList<String> datas) {
		// Each node maps a char to its child map and holds isEnd, "1" where a word ends; the root
		// has no isEnd. Words ab and abc give a->{isEnd 0, b->{isEnd 1, c->{isEnd 1}}}, and
		// duplicate or empty words change nothing.
		newTrie = new HashMap(datas.size());
		for (Iterator<String> iterator = datas.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			Map nowhash = newTrie;
			for (int i = 0; i < key.length(); i++) {
				// 转换成char型
				char keyChar = key.charAt(i);
				Object tmpHash = nowhash.get(keyChar);
				if (tmpHash != null) {
					nowhash = (Map) tmpHash;
				} else {
					// 如果没有该key，则创建
					HashMap<String, String> aNewtTrie = new HashMap<String, String>();
					aNewtTrie.put("isEnd", "0");
					// 添加到集合
					nowhash.put(keyChar, aNewtTrie);
					nowhash = aNewtTrie;
				}
				// This also marks a node that already exists, so adding ab after abc still ends a
				// word at b.
				if (i == key.length() - 1) {
					// 键值结束是存入 1
					nowhash.put("isEnd", "1");
				}
			}
		}
	}

	/**
	 * 判断文字是否包含敏感字符
	 * 
	 * @param text
	 *            : 待判断文本
	 * @param matchType
	 *            : 匹配规则 1：最小匹配规则，2：最大匹配规则
	 * @return 若包含返回true，否则返回false
	 */
	public boolean containsWord(String text, int matchType) {
		boolean flag = false;
		if (!TextUtils.isEmpty(text)) {
			for (int i = 0; i < text.length(); i++) {
				int matchFlag = this.matchLength(text, i, matchType);
				if (matchFlag > 0) { // 判断是否包含敏感字符
					return true;
				}
			}
		}
		return flag;
	}

	/**
	 * 获取文字中的敏感词
	 * 
	 * @param text
	 *            : 待检测文本
	 * @param matchType
	 *            : 匹配规则 1：最小匹配规则，2：最大匹配规则
	 */
	public Set<String> findWords(String text, int matchType) {
		Set<String> words = new HashSet<String>();
		if (!TextUtils.isEmpty(text)) {
			for (int i = 0; i < text.length(); i++) {
				int matchFlag = this.matchLength(text, i, matchType);
				if (matchFlag > 0) { // 判断是否包含敏感字符
					words.add(text.substring(i, i + matchFlag));
					// Jumps past the match so overlapping words are not collected; ab found at i=2
					// makes the loop resume at i=4.
					i = i + matchFlag - 1;// 因为循环完了还要加1
				}
			}
		}
		return words;
	}

	/**
	 * 替换敏感字字符
	 * 
	 * @param text
	 *            待检测文本
	 * @param matchType
	 *            匹配规则 1：最小匹配规则，2：最大匹配规则
	 * @param replaceChar
	 *            替换字符
	 */
	public String replaceWords(String text, int matchType, String replaceChar) {
		String resultTxt = text;
		if (!TextUtils.isEmpty(text)) {
			Set<String> wordSet = findWords(text, matchType);// 获取所有的敏感词
			Iterator<String> iterator = wordSet.iterator();
			String word = null;
			String replaceString = null;
			while (iterator.hasNext()) {
				word = iterator.next();
				replaceString = repeat(replaceChar, word.length());
				// String.replace swaps every occurrence, including occurrences findWords jumped
				// over.
				resultTxt = resultTxt.replace(word, replaceString);
			}
		}
		return resultTxt;
	}

	/**
	 * Concatenates count copies of str, e.g. "*" and 3 give "***"; counts here are at least 2.
	 */
	private String repeat(String str, int count) {
		String result = str;
		for (int i = 1; i < count; i++) {
			result += str;
		}
		return result;
	}

	/**
	 * 检查文字中是否包含敏感字符
	 * 
	 * @return 如果存在，则返回敏感词字符的长度，不存在返回0
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private int matchLength(String txt, int beginIndex, int matchType) {
		boolean flag = false;
		int matchFlag = 0;
		int endFlag = 0;
		char word = 0;
		Map nowhash = trie;
		// matchFlag counts trie depth, and endFlag keeps the depth of the last node marked as a
		// word end; a missing child ends the walk.
		for (int i = beginIndex; i < txt.length(); i++) {
			word = txt.charAt(i);
			nowhash = (Map) nowhash.get(word);
			if (nowhash != null) {
				matchFlag++;
				if ("1".equals(nowhash.get("isEnd"))) {
					flag = true; // 找到相应key，匹配标识输出true
					endFlag = matchFlag;
					// With words a and ab on text ab, shortest mode stops at length 1, which
					// becomes 0 below; longest mode returns 2.
					if (MODE_SHORTEST == matchType) {// 最小规则，直接返回,最大规则还需继续查找
						break;
					}
				}
			} else {
				break;// 不存在敏感词,直接返回
			}
		}
		matchFlag = endFlag;
		// A match shorter than two chars counts as none, so one-character words never match.
		if (matchFlag < 2 || !flag) {
			matchFlag = 0;// 长度必须大于等于2，为词
		}
		return matchFlag;
	}
}
