package brinoria.thirukkural.supports

/**
 * Turns text in the Bamini encoding (the legacy ASCII encoding drawn by the Bamini font) into Unicode
 * Tamil. Characters that are not in the table (Unicode Tamil, digits, spaces, ".") are kept as they are.
 */
object CodetoTamilUtil {

    /** Bamini code to Unicode. Two-character codes are looked up before one-character codes. */
    private val bamini = arrayOf(
            // the long u sign on the consonants that have their own u glyph
            arrayOf("G+", "பூ"), arrayOf("G}", "பூ"), arrayOf("A+", "யூ"), arrayOf("A}", "யூ"),
            arrayOf("T+", "வூ"), arrayOf("T}", "வூ"), arrayOf("O+", "ழூ"), arrayOf("O}", "ழூ"),
            arrayOf("S+", "ளூ"), arrayOf("S}", "ளூ"), arrayOf("J+", "தூ"), arrayOf("J}", "தூ"),
            arrayOf("E+", "நூ"), arrayOf("E}", "நூ"), arrayOf("K+", "மூ"), arrayOf("K}", "மூ"),
            arrayOf("Y+", "லூ"), arrayOf("Y}", "லூ"), arrayOf("W+", "றூ"), arrayOf("W}", "றூ"),
            arrayOf("D+", "னூ"), arrayOf("D}", "னூ"), arrayOf("Z+", "ணூ"), arrayOf("Z}", "ணூ"),
            arrayOf("xs", "ஔ"),
            // vowels
            arrayOf("m", "அ"), arrayOf("M", "ஆ"), arrayOf(",", "இ"), arrayOf("<", "ஈ"),
            arrayOf("c", "உ"), arrayOf("C", "ஊ"), arrayOf("v", "எ"), arrayOf("V", "ஏ"),
            arrayOf("I", "ஐ"), arrayOf("x", "ஒ"), arrayOf("X", "ஓ"), arrayOf("/", "ஃ"),
            // consonants
            arrayOf("f", "க"), arrayOf("q", "ங"), arrayOf("r", "ச"), arrayOf("Q", "ஞ"),
            arrayOf("l", "ட"), arrayOf("z", "ண"), arrayOf("j", "த"), arrayOf("e", "ந"),
            arrayOf("g", "ப"), arrayOf("k", "ம"), arrayOf("a", "ய"), arrayOf("u", "ர"),
            arrayOf("y", "ல"), arrayOf("t", "வ"), arrayOf("o", "ழ"), arrayOf("s", "ள"),
            arrayOf("w", "ற"), arrayOf("d", "ன"), arrayOf("[", "ஜ"), arrayOf("\\", "ஷ"),
            arrayOf("]", "ஸ"), arrayOf("`", "ஹ"), arrayOf("=", "ஸ்ரீ"),
            // consonants joined with a vowel sign in one glyph
            arrayOf("b", "டி"), arrayOf("B", "டீ"),
            arrayOf("F", "கு"), arrayOf("$", "கூ"), arrayOf("R", "சு"), arrayOf("#", "சூ"),
            arrayOf("L", "டு"), arrayOf("_", "டூ"), arrayOf("Z", "ணு"), arrayOf("J", "து"),
            arrayOf("E", "நு"), arrayOf("G", "பு"), arrayOf("K", "மு"), arrayOf("A", "யு"),
            arrayOf("U", "ரு"), arrayOf("&", "ரூ"), arrayOf("Y", "லு"), arrayOf("T", "வு"),
            arrayOf("O", "ழு"), arrayOf("S", "ளு"), arrayOf("W", "று"), arrayOf("D", "னு"),
            // vowel signs that follow the consonant
            arrayOf("h", "ா"), arrayOf("p", "ி"), arrayOf("P", "ீ"), arrayOf(";", "்"),
            arrayOf("{", "ு"), arrayOf("+", "ூ"), arrayOf("}", "ூ"),
            // vowel signs that come before the consonant when they stand alone
            arrayOf("n", "ெ"), arrayOf("N", "ே"), arrayOf("i", "ை"),
            // punctuation
            arrayOf(">", ",")
    )

    /** The codes of the plain consonants, the only letters a left vowel sign is written before. */
    private const val consonants = "fqrQlzjegkauytoswd[\\]`"

    /** Signs that can follow ள; after one of them an "s" is the letter ள and not the second half of ௌ. */
    private const val llaSigns = ";hpP{+}"

    private fun lookup(text: String, i: Int): Array<String>? {
        if (i + 1 < text.length) {
            val two = text.substring(i, i + 2)
            for (row in bamini) {
                if (row[0] == two) return row
            }
        }
        val one = text.substring(i, i + 1)
        for (row in bamini) {
            if (row[0] == one) return row
        }
        return null
    }

    @JvmStatic
    fun convertToTamil(mode: Int, text: String): String {
        // Only mode 0 (Bamini) is known; any other mode gives the text back as it is.
        if (mode != 0) return text

        val out = StringBuilder()
        var i = 0
        while (i < text.length) {
            val c = text[i]

            // ெ ே ை are typed before their consonant; ொ ோ ௌ are typed as ெ/ே + consonant + ா/ள.
            if ((c == 'n' || c == 'N' || c == 'i') && i + 1 < text.length && consonants.indexOf(text[i + 1]) >= 0) {
                out.append(lookup(text, i + 1)!![1].substring(0, 1))
                val after = if (i + 2 < text.length) text[i + 2] else ' '
                val afterNext = if (i + 3 < text.length) text[i + 3] else ' '
                if (c == 'n' && after == 'h') {
                    out.append("ொ")
                    i += 3
                } else if (c == 'N' && after == 'h') {
                    out.append("ோ")
                    i += 3
                } else if (c == 'n' && after == 's' && llaSigns.indexOf(afterNext) < 0) {
                    out.append("ௌ")
                    i += 3
                } else {
                    out.append(if (c == 'n') "ெ" else if (c == 'N') "ே" else "ை")
                    i += 2
                }
                continue
            }

            // ஒ followed by ள and one of its signs is ஒள…, not ஔ.
            if (c == 'x' && i + 2 < text.length && text[i + 1] == 's' && llaSigns.indexOf(text[i + 2]) >= 0) {
                out.append("ஒ")
                i += 1
                continue
            }

            val row = lookup(text, i)
            if (row == null) {
                out.append(c)
                i += 1
            } else {
                out.append(row[1])
                i += row[0].length
            }
        }
        return out.toString()
    }
}
