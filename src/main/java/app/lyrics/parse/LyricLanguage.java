/*
 * Lists three kinds of lyric text: Origin, Translation and Transliteration.
 */
package app.lyrics.parse;

public enum LyricLanguage {
    Origin, Translation, Transliteration
}
