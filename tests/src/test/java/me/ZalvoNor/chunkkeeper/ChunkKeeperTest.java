package me.ZalvoNor.chunkkeeper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Starts each part's jar on the stand-in server, as the README's start command does, in a fresh
 * folder, and types console commands into it.
 */
class ChunkKeeperTest {
	private static final String HEADER = "# Do not edit anything here!\n# Everything is configurable using ingame commands.\n"
			+ "# Permission for all ChunkKeeper commands: chunkkeeper\n# \n# To get a list of commands do: /help chunkkeeper\n";
	private static final String[] SELECT_REGION = { "op", "tp -5 64 3", "//pos1", "tp 20 70 40", "//pos2", "/keepregion" };

	@ParameterizedTest
	@ValueSource(strings = { "001", "002", "003" })
	void startWritesTheConfigAndLoadsKeptChunks(String part, @TempDir Path folder) throws Exception {
		run(folder, part, false);
		assertEquals(HEADER + "chunks: []\n", Files.readString(config(folder)));

		Files.writeString(config(folder), "chunks:\n- 0#0#world\n- 3#4#nowhere\n");
		expect(run(folder, part, false, "chunks"), "The world nowhereCould not be found.", "Ready", "Loaded chunks in world: 0,0\n");
	}

	@ParameterizedTest
	@ValueSource(strings = { "001", "002", "003" })
	void keepChunkStoresThePlayersChunkAndCancelsItsUnload(String part, @TempDir Path folder) throws Exception {
		expect(run(folder, part, false, "keepchunk", "/keepchunk", "op", "tp -5 64 20", "/keepchunk", "/keepchunk", "unload -1 1"),
				"Only players can execute that command!", "You do not have permission.", "Your current chunk won't unload anymore.",
				"Your current chunk is already perma-loaded.", "Unloading the chunk -1,1 in world was cancelled");
		assertEquals(Set.of("-1#1#world"), kept(folder));
	}

	@ParameterizedTest
	@ValueSource(strings = { "001", "002", "003" })
	void releaseChunkLetsAKeptChunkUnload(String part, @TempDir Path folder) throws Exception {
		expect(run(folder, part, false, "op", "/releasechunk", "/keepchunk", "/releasechunk", "unload 0 0"),
				"Your current chunk is not perma-loaded.", "Your current chunk won't unload anymore.",
				"Your current chunk won't be perma-loaded anymore.", "Unloaded the chunk 0,0 in world");
		assertEquals(Set.of(), kept(folder));
	}

	@ParameterizedTest
	@ValueSource(strings = { "001", "002", "003" })
	void keepRegionKeepsEveryChunkOfTheSelection(String part, @TempDir Path folder) throws Exception {
		expect(run(folder, part, false, "op", "/keepregion"), "This function requires WorldEdit.");
		List<String> lines = new ArrayList<String>(Arrays.asList(SELECT_REGION));
		lines.add(1, "/keepregion");
		expect(run(folder, part, true, lines.toArray(new String[0])), "You have to define a region first!",
				"Your selection won't unload anymore.");
		assertEquals(Set.of("-1#0#world", "0#0#world", "1#0#world", "-1#1#world", "0#1#world", "1#1#world", "-1#2#world",
				"0#2#world", "1#2#world"), kept(folder));
	}

	@ParameterizedTest
	@ValueSource(strings = { "001", "002", "003" })
	void releaseRegionReleasesOnlyTheSelection(String part, @TempDir Path folder) throws Exception {
		List<String> lines = new ArrayList<String>(Arrays.asList(SELECT_REGION));
		lines.addAll(List.of("tp 0 64 20", "//pos2", "/releaseregion"));
		expect(run(folder, part, true, lines.toArray(new String[0])), "Your selection is no longer perma-loaded.");
		assertEquals(Set.of("1#0#world", "1#1#world", "-1#2#world", "0#2#world", "1#2#world"), kept(folder));
	}

	@ParameterizedTest
	@ValueSource(strings = { "001", "002", "003" })
	void releaseAllFromTheConsoleLetsEveryChunkUnload(String part, @TempDir Path folder) throws Exception {
		expect(run(folder, part, false, "op", "/keepchunk", "releaseall", "unload 0 0"), "All perma-loaded chunks are released.",
				"Unloaded the chunk 0,0 in world");
		assertEquals(Set.of(), kept(folder));
	}

	@ParameterizedTest
	@ValueSource(strings = { "001", "003" })
	void aWorldWithKeptChunksDoesNotUnloadWhateverTheCase(String part, @TempDir Path folder) throws Exception {
		keep(folder, "0#0#World");
		expect(run(folder, part, false, "unloadworld world", "loadworld nether", "unloadworld nether"),
				"Unloading the world world was cancelled", "Unloaded the world nether");
	}

	@ParameterizedTest
	@ValueSource(strings = { "001", "003" })
	void loadingAWorldLoadsItsKeptChunks(String part, @TempDir Path folder) throws Exception {
		keep(folder, "2#3#mine");
		expect(run(folder, part, false, "loadworld mine", "chunks mine"), "The world mineCould not be found.", "Ready",
				"Loaded chunks in mine: 2,3\n");
	}

	@ParameterizedTest
	@CsvSource({ "001, Kept chunks: 3|Worlds with permanent loaded chunks: 2", "003, Default: 3" })
	void metricsPrintValuesFromTheSavedConfig(String part, String values, @TempDir Path folder) throws Exception {
		keep(folder, "0#0#world", "1#0#world", "5#5#nether");
		expect(run(folder, part, false), values.split("\\|"));
	}

	/** Runs the server jar with the part's jar (and WorldEdit's) in the folder, types the lines and returns what it printed. */
	private static String run(Path folder, String part, boolean worldEdit, String... lines) throws Exception {
		List<String> command = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java", "-jar",
				jar("stubs/bukkit/target/server.jar"), jar(part + "_chunkkeeper/target/ChunkKeeper-" + part + ".jar")));
		if (worldEdit) {
			command.add(jar("stubs/worldedit/target/WorldEdit.jar"));
		}
		Process server = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
		try (Writer input = new OutputStreamWriter(server.getOutputStream())) {
			input.write(String.join("\n", lines) + "\n");
		}
		String output = new String(server.getInputStream().readAllBytes());
		assertEquals(0, server.waitFor(), output);
		return output;
	}

	private static String jar(String path) {
		return new File("../" + path).getAbsolutePath();
	}

	private static Path config(Path folder) {
		return folder.resolve("plugins/ChunkKeeper/config.yml");
	}

	private static void keep(Path folder, String... chunks) throws Exception {
		Files.createDirectories(config(folder).getParent());
		Files.writeString(config(folder), "chunks:\n- " + String.join("\n- ", chunks) + "\n");
	}

	private static Set<String> kept(Path folder) throws Exception {
		Set<String> chunks = new TreeSet<String>();
		for (String line : Files.readAllLines(config(folder))) {
			if (line.startsWith("- ")) {
				chunks.add(line.substring(2));
			}
		}
		return chunks;
	}

	/** Fails unless each text stands in the output after the one before it. */
	private static void expect(String output, String... texts) {
		int from = 0;
		for (String text : texts) {
			int at = output.indexOf(text, from);
			assertTrue(at >= 0, "\"" + text + "\" missing after position " + from + " of:\n" + output);
			from = at + text.length();
		}
	}
}
