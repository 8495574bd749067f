// Stand-in for the emoji library's span type that marks the range an emoji glyph replaces.
package emoji

open class EmojiGlyphSpan
