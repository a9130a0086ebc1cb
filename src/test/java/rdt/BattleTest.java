/*
 * Runs a real three-round Robocode battle, with no window, between our robot and the TrackFire
 * sample, then checks what happened. MakeRobocodeHome first fills a robots folder with our
 * compiled classes and the sample robots, and the engine uses that folder's parent as its home. A
 * battle listener gathers our robot's console output and its farthest distance from its start
 * point, and keeps the results. Once the battle is over, the test checks for no exception text,
 * real movement and one set of gun stats per round.
 */
package rdt;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSpecification;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * A real battle in Robocode against a sample robot that fires straight at ours.
 */
public class BattleTest {
	private static final int NumRounds = 3;
	
	/**
	 * Robocode's home for the test: our compiled classes and the unpacked sample robots.
	 */
	private static File MakeRobocodeHome() throws Exception {
		// Our classes and the samples both land here, each under its package path.
		Path robots = Paths.get("target", "robocode-test", "robots");
		Path classes = Paths.get("target", "classes");
		try (Stream<Path> files = Files.walk(classes)) {
			// Files.walk lists a folder before the files in it, so each folder exists before
			// anything is copied into it.
			for (Path file : (Iterable<Path>)files::iterator) {
				Path copy = robots.resolve(classes.relativize(file).toString());
				if (Files.isDirectory(file)) Files.createDirectories(copy);
				else Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		
		// The samples jar is expected at the API jar's path, with robocode.api replaced by
		// robocode.samples.
		String samplesJar = robocode.Rules.class.getProtectionDomain().getCodeSource().getLocation().getPath().replace("robocode.api", "robocode.samples");
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(samplesJar))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				// Folder entries are skipped because createDirectories below makes each file's
				// parent folders.
				if (entry.isDirectory() || entry.getName().startsWith("sample/") == false) continue;
				Path copy = robots.resolve(entry.getName());
				Files.createDirectories(copy.getParent());
				// Copying from the ZipInputStream reads only the current entry's bytes.
				Files.copy(zip, copy, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return robots.getParent().toFile();
	}
	
	@Test
	public void RobotPlaysEveryRoundMovesAndPrintsGunStats() throws Exception {
		RobocodeEngine engine = new RobocodeEngine(MakeRobocodeHome());
		StringBuilder console = new StringBuilder();
		// Single-slot arrays let the anonymous listener store values that the test reads after the
		// battle.
		double[] start = new double[2];
		double[] farthest = new double[1];
		BattleResults[][] results = new BattleResults[1][];
		engine.addBattleListener(new BattleAdaptor() {
			@Override
			public void onTurnEnded(TurnEndedEvent event) {
				for (IRobotSnapshot robot : event.getTurnSnapshot().getRobots()) {
					// Uses a prefix match, since the robots are picked with a wildcard and the
					// name can carry more after the class name.
					if (robot.getName().startsWith("rdt.AgentSmith.AgentSmith") == false) continue;
					if (robot.getOutputStreamSnapshot() != null) console.append(robot.getOutputStreamSnapshot());
					// Turn numbers start again each round, so the start point is reset per round,
					// while farthest keeps the largest distance over all rounds.
					if (event.getTurnSnapshot().getTurn() <= 1) {
						start[0] = robot.getX();
						start[1] = robot.getY();
					}
					farthest[0] = Math.max(farthest[0], Math.hypot(robot.getX() - start[0], robot.getY() - start[1]));
				}
			}
			
			@Override
			public void onBattleCompleted(BattleCompletedEvent event) {
				results[0] = event.getIndexedResults();
			}
		});
		engine.setVisible(false);
		// Exactly two robots are expected: ours, found only if the class copy worked, and
		// TrackFire.
		RobotSpecification[] robots = engine.getLocalRepository("rdt.AgentSmith.AgentSmith*,sample.TrackFire");
		assertEquals(2, robots.length);
		// Passing true blocks until the battle ends, so the console text and the results are
		// complete before the assertions.
		engine.runBattle(new BattleSpecification(NumRounds, new BattlefieldSpecification(800, 600), robots), true);
		engine.close();
		
		String output = console.toString();
		// The whole output is the failure message, so any stack trace shows up in the report.
		assertFalse(output, output.contains("Exception"));
		assertTrue(results[0][0].getTeamLeaderName().startsWith("rdt.AgentSmith.AgentSmith"));
		assertTrue("never moved", farthest[0] > 100);
		
		/* Each round ends with the enemy gun stats */
		assertEquals(output, NumRounds, output.split("\\*\\* Enemy \\*\\*", -1).length - 1);
		for (String gun : new String[] { "Head On", "Circular", "DC" }) {
			// " +A: " allows one or more spaces after the gun name, so padded columns still match.
			assertEquals(output, NumRounds, output.split(gun + " +A: ", -1).length - 1);
		}
	}
}
