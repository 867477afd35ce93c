/*
 * Lists five media kinds: image, audio, video, text and HTML.
 */
package app.media.types

public enum class MediaType
{
    IMAGE,
    AUDIO,
    VIDEO,
    TEXT,
    HTML;
}
