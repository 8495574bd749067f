/*
 * Names the 3-D Secure directory servers with their display names; allServers leaves out Unknown.
 */
package directory

/** The card networks' 3-D Secure directory servers, by name; [Unknown] stands for an unsupported one. */
enum class DirectoryServer(val serverName: String) {
    Visa("Visa"),
    Mastercard("Mastercard"),
    Amex("American Express"),
    Discover("Discover"),
    Jcb("JCB"),
    CartesBancaires("Cartes Bancaires"),
    Unknown("Unknown");

    companion object {
        /**
         * Subtracting Unknown from entries gives a list of the six named servers in declaration
         * order.
         */
        val allServers = entries - Unknown
    }
}
