/*
 * Stand-in for RongCloud IMKit 2.x's IEmoticonTab: a tab of the emoticon board.
 */
package io.rong.imkit.emoticon;

/**
 * A tab of emoticons offered by an extension module. This stand-in has no emoticon board.
 */
public interface IEmoticonTab {
}
