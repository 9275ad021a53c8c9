/*
 * Starts a process from the argument array and reads its standard output to the end. The process
 * is destroyed afterwards even when reading throws.
 */
package app.artifacts

/** Runs a command and gives what it printed. */
object ShellCommand {
    /** The command's output, its lines trimmed and joined by newlines; throws when it can't be started. */
    @JvmStatic
    fun execCommand(command: Array<String>): String? {
        val process = Runtime.getRuntime().exec(command)
        try {
            return process.inputStream.bufferedReader().readLines().joinToString("\n") { it.trim() }
        } finally {
            process.destroy()
        }
    }
}
