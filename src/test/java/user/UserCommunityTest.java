package user;

import static org.testng.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.testng.annotations.Test;

/**
 * Builds the crowd of the shipped settings file config/mainconfig.properties: 100 workers, 70%
 * truthful; of the 30 spammers fix(10) semi, 50% random, and the rest (fix(5)) uniform.
 */
public class UserCommunityTest {

	@Test
	public void crowdFollowsTheSettings() {
		UserCommunity community = new UserCommunity();
		community.generateWorker(new WorkerDistributor());

		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (Worker worker : community.getListOfWorker())
			counts.merge(worker.getChar().getClass().getSimpleName(), 1, Integer::sum);
		// Expected counts follow the settings file: 70% of 100 is 70 truthful, 50% of the 30
		// spammers is 15 random, and the remaining 5 are uniform.
		assertEquals(community.getListOfWorker().size(), 100);
		assertEquals(counts.get("TruthFulWorker"), Integer.valueOf(70));
		assertEquals(counts.get("SemiSpammer"), Integer.valueOf(10));
		assertEquals(counts.get("RandomSpammer"), Integer.valueOf(15));
		assertEquals(counts.get("UniformSpammer"), Integer.valueOf(5));
	}
}
