/*
 * Creates simulated users with sequential string IDs and a random reliability score. A private
 * static counter shared by the whole class feeds generateUserID, so each getNewUser call uses up
 * the next ID, and setCount can reset or move it. The name is always "user" followed by that ID,
 * for example "user0" for the first user.
 */
package ch.epfl.lsir.nisb.algorithms.feedback;

import java.util.Random;

public class User {
	/**
	 * Starts at -1 so that the first increment in generateUserID yields "0".
	 */
	private static int count = -1;

	private String userID;
	private String userName;
	private double reliabilityScore;

	public User(String userID, String userName, double reliabilityScore) {

		this.userID = userID;
		this.userName = userName;
		this.reliabilityScore = reliabilityScore;
	}

	public static User getNewUser() {
		String id = User.generateUserID();

		String name = "user" + id;
		double score = User.generateReliabilityScore();
		return new User(id, name, score);
	}

	public static User getNewUser(double score) {
		String id = User.generateUserID();

		String name = "user" + id;
		return new User(id, name, score);
	}

	// sequential id starting at 0
	public static String generateUserID() {
		User.count++;
		String res = String.valueOf(User.count);

		return res;
	}

	// return a number in range [0.4,1.0] in steps of 0.1
	public static double generateReliabilityScore() {

		Random r = new Random();
		int rand = 0;
		// nextInt(10) gives 0 to 9 and the loop redraws 0, 1 and 2, leaving 3 to 9 with equal
		// chance; adding one and dividing by ten maps 3 to 0.4 and 9 to 1.0.
		do {
			rand = r.nextInt(10);
		} while (rand < 3);

		double res = (double) (rand + 1) / 10.0;
		return res;
	}

	public static int getCount() {
		return User.count;
	}

	public static void setCount(int count) {
		User.count = count;
	}

	public String getUserID() {
		return this.userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public double getReliabilityScore() {
		return this.reliabilityScore;
	}

	public void setReliabilityScore(double reliabilityScore) {
		this.reliabilityScore = reliabilityScore;
	}

	/**
	 * Prints 100 generated names, user0 to user99 when the counter has not been used or moved
	 * before.
	 */
	public static void main(String[] args) {
		for (int i = 0; i < 100; i++) {
			User user = User.getNewUser();
			System.out.println(user.getUserName());
		}

	}
}
