package user;

/**
 * A worker character that does not (always) look at the question before answering; the
 * subclasses say how it answers.
 */
public abstract class Spammer implements Worker.Character {
}
