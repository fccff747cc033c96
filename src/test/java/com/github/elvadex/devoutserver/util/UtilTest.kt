/*
 * Tests the util helpers: resource extraction, file listing, colour codes, the run wrappers and
 * Method.execute. Counter and bumpStatic give execute a method on an object and a static method to
 * call.
 */
package com.github.elvadex.devoutserver.util

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.io.File
import java.nio.file.Files

/**
 * Being a Kotlin object, Counter has an INSTANCE for execute to call bump on.
 */
object Counter {
    var count = 0

    fun bump() {
        count++
    }
}

/**
 * A top-level function, compiled as a static method of UtilTestKt, which is the class looked up
 * below.
 */
fun bumpStatic() {
    Counter.count += 10
}

class UtilTest {
    /**
     * A new folder for each test, since each test gets its own instance.
     */
    private val dir = Files.createTempDirectory("util").toFile()

    @Test
    fun `extractResource copies a folder and keeps existing files unless overwrite`() {
        val target = File(dir, "kit")
        ResourceUtils.extractResource("kit", target.path)
        assertEquals("b\n", File(target, "sub/b.txt").readText())
        File(target, "a.txt").writeText("edited")
        // Without overwrite, the edited file stays as it is.
        ResourceUtils.extractResource("kit", target.path)
        assertEquals("edited", File(target, "a.txt").readText())
        ResourceUtils.extractResource("kit", target.path, overwrite = true)
        assertEquals("a\n", File(target, "a.txt").readText())
    }

    @Test
    fun `createIfNotExists extracts into a new folder and leaves an existing one`() {
        // This works in the working directory, so the folder is cleared first to make it new.
        File("kit").deleteRecursively()
        createIfNotExists("kit", "a.txt", "missing.txt")
        assertEquals(listOf("a.txt"), File("kit").list()!!.toList())
        File("kit/a.txt").delete()
        // The folder already exists, so the deleted file is not restored.
        createIfNotExists("kit", "a.txt")
        assertEquals(0, File("kit").list()!!.size)
    }

    @Test
    fun `getAllFiles lists only the files of nested folders`() {
        File(dir, "x/y").mkdirs()
        File(dir, "x/y/f.txt").writeText("")
        File(dir, "g.txt").writeText("")
        assertEquals(setOf("f.txt", "g.txt"), getAllFiles(dir).map { it.name }.toSet())
        assertEquals(0, getAllFiles(File(dir, "missing")).size)
    }

    @Test
    fun `colored and uncolored`() {
        assertEquals("§aHi §lyou", "&aHi &lyou".colored())
        // §L is removed just like §l, while §z is left in place.
        assertEquals("Hi you §z", "§aHi §Lyou §z".uncolored())
    }

    @Test
    fun `run helpers give the result, null on a throw, and run a block n times`() {
        assertEquals(1, safe { 1 })
        assertNull(safe { error("x") })
        assertNull(silent { error("x") })
        var runs = 0
        time(3) { runs++ }
        assertEquals(3, runs)
        // time returns a pair whose first value is the block's result.
        assertEquals(2, time<Int> { 2 }.first)
        assertNull(timeSafe { error("x") }.first)
        assertEquals(listOf(4, null), listOf(timeSafeSilent { 4 }.first, timeSafeSilent { error("x") }.first))
    }

    @Test
    fun `execute calls an object's method and a static method`() {
        Counter::class.java.getDeclaredMethod("bump").execute()
        Class.forName("com.github.elvadex.devoutserver.util.UtilTestKt").getDeclaredMethod("bumpStatic").execute()
        // Expects 1 from bump plus 10 from bumpStatic.
        assertEquals(11, Counter.count)
    }
}
