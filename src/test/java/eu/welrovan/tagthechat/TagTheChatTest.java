/*
 * Tests the TagTheChat plug-in end to end by running it on an in-process CraftServer with three
 * players, then checking the rewritten chat line and what each Player recorded in received. Each
 * test calls start, which builds a new server, so every received list begins empty, and loads the
 * plug-in into a TemporaryFolder. When start is given edits, it rewrites config.yml and starts
 * again so the edited file is read. The expected strings show each tag wrapped in a color code and
 * §r, and show a tagged player getting an action bar line and then a sound.
 */
package eu.welrovan.tagthechat;

import static org.junit.Assert.*;

import eu.welrovan.tagthechat.events.actionbar.Actionbar_1_11_R1;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.craftbukkit.v1_11_R1.CraftServer;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TagTheChatTest {

	/**
	 * These are the two lines a tagged player records, the action bar and then the sound, in the
	 * form Player's sendMessage and playSound write them.
	 */
	static final String TAGGED = "ACTION_BAR §eSteve §7tagged you in the chat!", SOUND = "sound BLOCK_NOTE_PLING";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * These fields are replaced on each start, so a test only sees the players of the latest
	 * server.
	 */
	CraftServer server;
	Player steve, alex, bob;

	// Starts the plug-in as the stand-in server does; with edits (from, to, ...) config.yml is edited and it starts again.
	TagTheChat start(String... edits) throws Exception {
		// Steve holds tag.allow, tag.admin and tag.everyone, Alex holds only tag.allow and Bob
		// holds none; lookups ignore case, so "alex" finds Alex.
		server = new CraftServer("Steve=tag.allow,tag.admin,tag.everyone", "Alex=tag.allow", "Bob");
		steve = server.getPlayer("Steve");
		alex = server.getPlayer("alex");
		bob = server.getPlayer("Bob");
		TagTheChat plugin = (TagTheChat) server.loadPlugin(folder.getRoot());
		if (edits.length == 0) {
			return plugin;
		}
		// The restart builds a new server and plug-in that read the edited file, and the old
		// server's players are dropped.
		edit(edits);
		return start();
	}

	/**
	 * Edits come in pairs of literal text and replacement, and each pair replaces every
	 * occurrence; text that is not found changes nothing, and an odd count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	void edit(String... edits) throws Exception {
		String text = new String(Files.readAllBytes(config()), StandardCharsets.UTF_8);
		for (int i = 0; i < edits.length; i += 2) {
			text = text.replace(edits[i], edits[i + 1]);
		}
		Files.write(config(), text.getBytes(StandardCharsets.UTF_8));
	}

	Path config() {
		// The data folder is the plug-in's name under the temporary root, as loadPlugin builds it.
		return folder.getRoot().toPath().resolve("TagTheChat/config.yml");
	}

	@Test
	public void startCopiesTheConfigOnceAndUsesAnEditedOne() throws Exception {
		start();
		// Byte equality with the bundled resource shows that the first start copies it unchanged.
		assertArrayEquals(Files.readAllBytes(config()), Files.readAllBytes(Paths.get("src/main/resources/config.yml")));
		// Once symbol is '#', "#Alex" becomes a tag, and the restart kept the edited file instead
		// of copying a fresh one.
		start("symbol: '@'", "symbol: '#'");
		assertEquals("<Steve> hi §b#Alex§r ", server.chat(steve, "hi #Alex"));
	}

	@Test
	public void taggedPlayerGetsActionbarAndSound() throws Exception {
		start();
		// Punctuation after the name stays inside the colored tag.
		assertEquals("<Steve> hi §b@Alex!§r ", server.chat(steve, "hi @Alex!"));
		assertEquals(Arrays.asList(TAGGED, SOUND), alex.received);
	}

	@Test
	public void everyoneNotifiesAllOnlinePlayersWithThePermissionOnly() throws Exception {
		start();
		// Alex lacks tag.everyone, so his @everyone stays plain and Bob is not notified.
		assertEquals("<Alex> @everyone ", server.chat(alex, "@everyone"));
		assertTrue(bob.received.isEmpty());
		// Steve is notified as well, although a plain @Steve tag is left alone by default.
		assertEquals("<Steve> §b@everyone§r look ", server.chat(steve, "@everyone look"));
		for (Player p : Arrays.asList(steve, alex, bob)) {
			assertEquals(Arrays.asList(TAGGED, SOUND), p.received);
		}
	}

	@Test
	public void cooldownHoldsTagsUntilItsTimeHasPassed() throws Exception {
		// Cutting the delay time from 5 to 1 keeps the sleep below short.
		start("time: 5", "time: 1");
		server.chat(steve, "@Alex");
		// Within the delay the message is returned unchanged, with no trailing space, and Steve
		// gets the wait notice instead of Bob being notified.
		assertEquals("<Steve> @Bob now", server.chat(steve, "@Bob now"));
		assertEquals(Arrays.asList("§cPlease wait before you tag again."), steve.received);
		assertTrue(bob.received.isEmpty());
		// Sleeping 1.5 seconds outlasts a delay of time: 1.
		Thread.sleep(1500);
		assertEquals("<Steve> §b@Bob§r ", server.chat(steve, "@Bob"));
	}

	@Test
	public void commandShowsHelpToAdminsOnly() throws Exception {
		start();
		server.dispatchCommand(steve, "tagthechat");
		assertEquals("§7Plugin version v1.0~, by ExampleAuthor and SampleDev.", steve.received.get(3));
		server.dispatchCommand(steve, "tagthechat what");
		// The help filled indices 0 to 3, so the reply to the unknown subcommand lands at index 4.
		assertEquals("§e[§bTagTheChat §e] §r§cUnknown command.", steve.received.get(4));
		// The mixed-case label still resolves, because commands are looked up in lower case; Alex,
		// who lacks tag.admin, gets only the refusal.
		server.dispatchCommand(alex, "TagTheChat reload");
		assertEquals(Arrays.asList("§e[§bTagTheChat §e] §r§cYou do not have permission to do that."), alex.received);
		List<String> console = new ArrayList<>();
		// A lambda sender that is not a Player receives nothing from the bare command.
		server.dispatchCommand(console::add, "tagthechat");
		assertTrue(console.isEmpty());
	}

	@Test
	public void reloadTakesTheEditedConfig() throws Exception {
		start();
		// Changing the color '&b' to '&c' and reloading must make the next tag use §c.
		edit("'&b'", "'&c'");
		server.dispatchCommand(steve, "tagthechat reload");
		assertEquals(Arrays.asList("§e[§bTagTheChat §e] §r§aConfig reloaded!"), steve.received);
		assertEquals("<Steve> §c@Alex§r ", server.chat(steve, "@Alex"));
	}

	@Test
	public void actionbarIsChosenForTheServerVersion() throws Exception {
		TagTheChat plugin = start();
		assertTrue(plugin.setupActionbar());
		assertTrue(plugin.getActionbar() instanceof Actionbar_1_11_R1);
		// With bar cleared, a tag still colors the chat line rather than failing.
		plugin.bar = null;
		assertEquals("<Steve> §b@Alex§r ", server.chat(steve, "@Alex"));
	}

	@Test
	public void oneTrailingMarkIsKeptByItsRank() throws Exception {
		start();
		// "?!" keeps only "!" and ",." keeps only ".", so a single trailing mark survives each
		// tag.
		assertEquals("<Steve> §b@Alex!§r and §b@Bob.§r ", server.chat(steve, "@Alex?! and @Bob,."));
	}

	@Test
	public void textBeforeTheSymbolIsKeptWithInsidewordOnly() throws Exception {
		start();
		// With insideword true, "hi" stays glued before the tag; once it is false, the text before
		// the symbol is dropped.
		assertEquals("<Steve> hi§b@Alex§r ", server.chat(steve, "hi@Alex"));
		start("insideword: true", "insideword: false");
		assertEquals("<Steve> §b@Alex§r ", server.chat(steve, "hi@Alex"));
	}

	@Test
	public void untaggedWithoutPermissionOfflineOrSelf() throws Exception {
		start();
		// Bob lacks tag.allow, Notch is not online and self-tagging is off, so none of these is
		// colored or notified.
		assertEquals("<Bob> @Alex ", server.chat(bob, "@Alex"));
		assertEquals("<Steve> @Notch @Steve ", server.chat(steve, "@Notch @Steve"));
		assertTrue(alex.received.isEmpty() && steve.received.isEmpty());
		start("tagYourself: false", "tagYourself: true");
		assertEquals("<Steve> §b@Steve§r ", server.chat(steve, "@Steve"));
	}
}
