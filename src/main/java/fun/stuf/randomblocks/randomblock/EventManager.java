/*
 * Holds one RandomBlock's events and picks one of them. add validates each event, puts it in the
 * full list and in a good, neutral or bad list by type, and updates the total weight and the
 * per-type min and max weights; remove undoes all of this. With luck off, pick draws from every
 * event by weight. With luck on, pick first chooses a type using chance triples for luck 0, +100
 * and -100, moving linearly between them by the luck value, and then draws by weight within that
 * type. Setters return the owning RandomBlock so calls can be chained, and luck upgrades map a
 * Material to a nonzero amount from -100 to 100.
 */
package fun.stuf.randomblocks.randomblock;

import fun.stuf.randomblocks.RandomBlocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;

public class EventManager {

    private final RandomBlock randomBlock;
    /**
     * Every added event, in insertion order. add scans it for duplicate names, and pickByWeight
     * falls back to it when a type list is empty.
     */
    private ArrayList<Event> events;

    /**
     * The type lists hold the same event objects as events; BAD lands in add's default branch.
     */
    private ArrayList<Event> good;
    /**
     * Min starts at Double.MAX_VALUE and max at 0, so the first event of a type sets both, and
     * remove restores these values when a type's list empties.
     */
    private double goodMinWeight = Double.MAX_VALUE;
    private double goodMaxWeight = 0.0;

    private ArrayList<Event> neutral;
    private double neutralMinWeight = Double.MAX_VALUE;
    private double neutralMaxWeight = 0.0;

    private ArrayList<Event> bad;
    private double badMinWeight = Double.MAX_VALUE;
    private double badMaxWeight = 0.0;

    /**
     * Sum of every event's weight, raised by add and lowered by remove: adding weights 1.5 and 2.5
     * gives 4.0.
     */
    private double totalWeight;

    /**
     * When false, pick ignores luck and the chance triples and draws from all events by weight.
     */
    private boolean isUsingLuck = false;

    /**
     * Percent chances per type at luck 0, +100 and -100. Each triple sums to 100, as the setters
     * require.
     */
    private double goodChanceAt0 = 25;
    private double neutralChanceAt0 = 50;
    private double badChanceAt0 = 25;

    private double goodChanceAtPos100 = 75;
    private double neutralChanceAtPos100 = 20;
    private double badChanceAtPos100 = 5;
    private double goodChanceAtNeg100 = 5;
    private double neutralChanceAtNeg100 = 20;
    private double badChanceAtNeg100 = 75;

    /**
     * Derived from the chances by updateDifferences, which pick runs before it uses them.
     */
    private double goodPosPercentDiff = 0;
    private double neutralPosPercentDiff = 0;
    private double badPosPercentDiff = 0;
    private double goodNegPercentDiff = 0;
    private double neutralNegPercentDiff = 0;
    private double badNegPercentDiff = 0;

    /**
     * At most one entry per material, each amount in -100..100 and never 0, as addLuckUpgrade
     * enforces.
     */
    private final HashMap<Material, Byte> luckUpgrades = new HashMap<>();
    /**
     * Used by pick(byte); pick(Random, byte) lets a caller supply its own generator.
     */
    private final Random random;

    public EventManager(RandomBlock randomBlock) {
        this.randomBlock = randomBlock;
        this.events = new ArrayList<>();

        this.good = new ArrayList<>();
        this.neutral = new ArrayList<>();
        this.bad = new ArrayList<>();

        this.random = new Random();
    }

    public double getTotalWeight() { return totalWeight; }

    /**
     * pick calls this before a luck-based pick, so the chances in force always apply. Each
     * value is the fractional change from the chance at 0, signed by
     * direction. For example, good 25 to 75 gives 1 - 25/75 = 0.667, and neutral 50 to 20 gives
     * -(1 - 20/50) = -0.6.
     */
    public void updateDifferences() {
        goodPosPercentDiff = 1 - (Math.min(goodChanceAt0, goodChanceAtPos100) / Math.max(goodChanceAt0, goodChanceAtPos100));
        if (goodChanceAtPos100 < goodChanceAt0)
            goodPosPercentDiff = -goodPosPercentDiff;
        neutralPosPercentDiff = 1 - (Math.min(neutralChanceAt0, neutralChanceAtPos100) / Math.max(neutralChanceAt0, neutralChanceAtPos100));
        if (neutralChanceAtPos100 < neutralChanceAt0)
            neutralPosPercentDiff = -neutralPosPercentDiff;
        badPosPercentDiff = 1 - (Math.min(badChanceAt0, badChanceAtPos100) / Math.max(badChanceAt0, badChanceAtPos100));
        if (badChanceAtPos100 < badChanceAt0)
            badPosPercentDiff = -badPosPercentDiff;
        goodNegPercentDiff = 1 - (Math.min(goodChanceAt0, goodChanceAtNeg100) / Math.max(goodChanceAt0, goodChanceAtNeg100));
        if (goodChanceAtNeg100 < goodChanceAt0)
            goodNegPercentDiff = -goodNegPercentDiff;
        neutralNegPercentDiff = 1 - (Math.min(neutralChanceAt0, neutralChanceAtNeg100) / Math.max(neutralChanceAt0, neutralChanceAtNeg100));
        if (neutralChanceAtNeg100 < neutralChanceAt0)
            neutralNegPercentDiff = -neutralNegPercentDiff;
        badNegPercentDiff = 1 - (Math.min(badChanceAt0, badChanceAtNeg100) / Math.max(badChanceAt0, badChanceAtNeg100));
        if (badChanceAtNeg100 < badChanceAt0)
            badNegPercentDiff = -badNegPercentDiff;
    }

    // Luck Upgrades

    public RandomBlock addLuckUpgrade(Material material, int amount) {
        // The range is checked on the int before the cast, so the stored byte always equals the
        // amount; 150 throws here instead of wrapping to -106.
        if (amount < -100 || amount > 100 || amount == 0)
            throw new IllegalArgumentException(RandomBlocks.NAME + " Error adding luck upgrade for " + randomBlock.getName() +
                    ", amount must be between -100 and 100 inclusive and must not be 0");
        // A second call for the same material replaces the earlier amount.
        luckUpgrades.put(material, (byte) amount);
        return randomBlock;
    }

    /**
     * The map value is unboxed, so a material with no entry throws NullPointerException; call
     * containsLuckUpgrade first.
     */
    public byte getLuckUpgrade(Material material) { return luckUpgrades.get(material); }

    public boolean containsLuckUpgrade(Material material) { return luckUpgrades.containsKey(material); }

    /**
     * Returns the map itself rather than a copy, so changes made through it are stored directly.
     */
    public HashMap<Material, Byte> getLuckUpgrades() { return luckUpgrades; }

    public RandomBlock clearLuckUpgrades() {
        luckUpgrades.clear();
        return randomBlock;
    }

    // Luck based Event Picking

    public RandomBlock setIsUsingLuck(boolean isUsingLuck) {
        this.isUsingLuck = isUsingLuck;
        return randomBlock;
    }

    public boolean isUsingLuck() { return isUsingLuck; }

    public double getGoodChanceAt0() { return goodChanceAt0; }
    public double getNeutralChanceAt0() { return neutralChanceAt0; }
    public double getBadChanceAt0() { return badChanceAt0; }

    public double getGoodChanceAtPos100() { return goodChanceAtPos100; }
    public double getNeutralChanceAtPos100() { return neutralChanceAtPos100; }
    public double getBadChanceAtPos100() { return badChanceAtPos100; }

    public double getGoodChanceAtNeg100() { return goodChanceAtNeg100; }
    public double getNeutralChanceAtNeg100() { return neutralChanceAtNeg100; }
    public double getBadChanceAtNeg100() { return badChanceAtNeg100; }

    /**
     * Takes the triple only if each value is within 0..100 and the sum is exactly 100, compared as
     * a plain double. Otherwise it logs a warning and keeps the stored triple, so 30, 50, 30 (sum
     * 110) changes nothing. The +100 and -100 setters follow the same rules.
     */
    public RandomBlock setChanceAt0(double goodChance, double neutralChance, double badChance) {
        if (goodChance < 0 || goodChance > 100 ||
                neutralChance < 0 || neutralChance > 100 ||
                badChance < 0 || badChance > 100) {
            Bukkit.getLogger().warning(RandomBlocks.NAME + " chances at 0 in " + randomBlock.getName() + " must be in the range 0-100 inclusive. Using default chances");
        } else if (goodChance + neutralChance + badChance == 100) {
            this.goodChanceAt0 = goodChance;
            this.neutralChanceAt0 = neutralChance;
            this.badChanceAt0 = badChance;
        } else {
            Bukkit.getLogger().warning(RandomBlocks.NAME + " chances at 0 in " + randomBlock.getName() + " must add up to 100. Using default chances");
        }
        return randomBlock;
    }

    /**
     * pick reaches this triple exactly at luck 100.
     */
    public RandomBlock setChanceAtPos100(double goodChance, double neutralChance, double badChance) {
        if (goodChance < 0 || goodChance > 100 ||
                neutralChance < 0 || neutralChance > 100 ||
                badChance < 0 || badChance > 100) {
            Bukkit.getLogger().warning(RandomBlocks.NAME + " chances at pos 100 in " + randomBlock.getName() + " must be in the range 0-100 inclusive. Using default chances");
        } else if (goodChance + neutralChance + badChance == 100) {
            this.goodChanceAtPos100 = goodChance;
            this.neutralChanceAtPos100 = neutralChance;
            this.badChanceAtPos100 = badChance;
        } else {
            Bukkit.getLogger().warning(RandomBlocks.NAME + " chances at pos 100 in " + randomBlock.getName() + " must add up to 100. Using default chances");
        }
        return randomBlock;
    }

    /**
     * pick reaches this triple exactly at luck -100.
     */
    public RandomBlock setChanceAtNeg100(double goodChance, double neutralChance, double badChance) {
        if (goodChance < 0 || goodChance > 100 ||
                neutralChance < 0 || neutralChance > 100 ||
                badChance < 0 || badChance > 100) {
            Bukkit.getLogger().warning(RandomBlocks.NAME + " chances at neg 100 in " + randomBlock.getName() + " must be in the range 0-100 inclusive. Using default chances");
        } else if (goodChance + neutralChance + badChance == 100) {
            this.goodChanceAtNeg100 = goodChance;
            this.neutralChanceAtNeg100 = neutralChance;
            this.badChanceAtNeg100 = badChance;
        } else {
            Bukkit.getLogger().warning(RandomBlocks.NAME + " chances at neg 100 in " + randomBlock.getName() + " must add up to 100. Using default chances");
        }
        return randomBlock;
    }

    public Event pick(byte luck) { return pick(random, luck); }

    /**
     * With luck off, draws from all events. With luck on, picks a type first, and an empty type
     * falls back to all events, so an event of another type can come back. It throws
     * IllegalArgumentException when there are no events at all.
     */
    public Event pick(Random r, byte luck) {
        if (isUsingLuck) {
            updateDifferences();
            // The share of the way from 0 to the +100 or -100 chances: 50 gives 0.5, -100 gives -1.
            final double luckShare = luck / 100d;
            if (luck == 0) {
                // got 0 luck, pick by standard chances
                double num = r.nextDouble() * 100;
                // num lies in [0, 100), so with the defaults num 10 picks good, 60 picks neutral
                // (up to 25 + 50) and 80 picks bad.
                if (num <= goodChanceAt0)
                    return pickByWeight(r, good);
                else if (num <= goodChanceAt0 + neutralChanceAt0)
                    return pickByWeight(r, neutral);
                else
                    return pickByWeight(r, bad);
            } else if (luck > 0) {
                // got positive luck, up the chances of good
                double num = r.nextDouble() * 100;
                // At luck 100 this lands exactly on the +100 chances. For example, 25 + 75 * 0.667 =
                // 75 for good, and 50 + 50 * -0.6 = 20 for neutral. Bad takes whatever is left
                // above their sum.
                double goodChance = goodChanceAt0 + (Math.max(goodChanceAt0, goodChanceAtPos100) * (goodPosPercentDiff * luckShare));
                // At luck 50 with the defaults, good is 25 + 50 * 0.5 = 50 and neutral is 50 - 30
                // * 0.5 = 35. So num up to 50 picks good, up to 85 picks neutral, and above 85
                // picks bad.
                double neutralChance = neutralChanceAt0 + (Math.max(neutralChanceAt0, neutralChanceAtPos100) * (neutralPosPercentDiff * luckShare));
                if (num <= goodChance)
                    return pickByWeight(r, good);
                else if (num <= goodChance + neutralChance)
                    return pickByWeight(r, neutral);
                else
                    return pickByWeight(r, bad);
            } else {
                // got negative luck, down the chances of good
                double num = r.nextDouble() * 100;
                // -luckShare is positive here, so the chances move toward the -100 triple. At luck
                // -100, good is 25 + 25 * -0.8 = 5 and neutral is 50 + 50 * -0.6 = 20, leaving bad
                // everything above 25.
                double goodChance = goodChanceAt0 + (Math.max(goodChanceAt0, goodChanceAtNeg100) * (goodNegPercentDiff * -luckShare));
                double neutralChance = neutralChanceAt0 + (Math.max(neutralChanceAt0, neutralChanceAtNeg100) * (neutralNegPercentDiff * -luckShare));
                if (num <= goodChance)
                    return pickByWeight(r, good);
                else if (num <= goodChance + neutralChance)
                    return pickByWeight(r, neutral);
                else
                    return pickByWeight(r, bad);
            }
        }
        // Reached only when luck is off.
        return pickByWeight(r, events);
    }

    // falls back to the full event list when the given list is empty
    @SuppressWarnings("ConstantConditions")
    public Event pickByWeight(Random r, List<Event> e) {
        if (e.size() < 1) {
            // events is non-empty past this check, so the recursive call recurses at most once.
            if (events.size() < 1) {
                throw new IllegalArgumentException("Must have at least 1 event to pick from");
            }
            return pickByWeight(r, events);
        }
        double weight = 0;
        for (Event event : e)
            weight += event.getWeight();
        double rd = r.nextDouble() * weight;
        for (Event event : e)
            if ((rd -= event.getWeight()) <= 0)
                return event;
        // Covers floating-point rounding that can leave rd just above 0 after every weight has
        // been subtracted.
        return e.get(e.size() - 1);
    }

    /**
     * Checks everything before changing any state, so a rejected event leaves the lists and
     * weights untouched. Null event, name or type throws NullPointerException; a bad name,
     * negative weight or duplicate name throws IllegalArgumentException.
     */
    public boolean add(Event event) {
        Objects.requireNonNull(event, "Event can not be null");

        Objects.requireNonNull(event.getName(), "Name can not be null");
        Objects.requireNonNull(event.getType(), "EventType can not be null");

        // Removing every character that is not an ASCII letter, digit or underscore must leave the
        // name unchanged. my_event2 passes, my-event fails, and an empty name passes.
        if (!event.getName().replaceAll("[^\\p{Alnum}_]", "").equals(event.getName())) {
            throw new IllegalArgumentException(RandomBlocks.NAME + " Event name must be alphanumeric and/or underscores, found " + event.getName());
        }

        if (event.getWeight() < 0)
            throw new IllegalArgumentException("Weight must be positive, found " + event.getWeight());

        // Names are unique across all types, so remove and getEvent can stop at the first match.
        for (Event e : events) {
            if (e.getName().equals(event.getName()))
                throw new IllegalArgumentException("Event with name " + event.getName() + " already exists");
        }

        totalWeight += event.getWeight();
        switch (event.getType()) {
            case GOOD:
                if (event.getWeight() < goodMinWeight) goodMinWeight = event.getWeight();
                if (event.getWeight() > goodMaxWeight) goodMaxWeight = event.getWeight();
                good.add(event);
                break;
            case NEUTRAL:
                if (event.getWeight() < neutralMinWeight) neutralMinWeight = event.getWeight();
                if (event.getWeight() > neutralMaxWeight) neutralMaxWeight = event.getWeight();
                neutral.add(event);
                break;
            default:
                if (event.getWeight() < badMinWeight) badMinWeight = event.getWeight();
                if (event.getWeight() > badMaxWeight) badMaxWeight = event.getWeight();
                bad.add(event);
                break;
        }
        // ArrayList.add always returns true, so every call that gets this far returns true.
        return events.add(event);
    }

    /**
     * Removes the matching event from events and from its type list, and lowers totalWeight. If
     * its weight was that type's min or max, the remaining events of that type are scanned again.
     * Returns false, changing nothing, when no name matches; a null name throws
     * NullPointerException once any event exists.
     */
    public boolean remove(String eventName) {
        for (int i = 0; i < events.size(); i++) {
            Event event = events.get(i);
            if (eventName.equals(event.getName())) {
                totalWeight -= event.getWeight();
                // Returning right after removing by index keeps the loop from reading the shifted
                // list.
                events.remove(i);
                switch (event.getType()) {
                    case GOOD:
                        good.remove(event);
                        if (event.getWeight() == goodMinWeight) {
                            goodMinWeight = Double.MAX_VALUE;
                            for (Event e : good) if (e.getWeight() < goodMinWeight) goodMinWeight = e.getWeight();
                        }
                        if (event.getWeight() == goodMaxWeight) {
                            goodMaxWeight = 0;
                            for (Event e : good) if (e.getWeight() > goodMaxWeight) goodMaxWeight = e.getWeight();
                        }
                        break;
                    case NEUTRAL:
                        neutral.remove(event);
                        if (event.getWeight() == neutralMinWeight) {
                            neutralMinWeight = Double.MAX_VALUE;
                            for (Event e : neutral) if (e.getWeight() < neutralMinWeight) neutralMinWeight = e.getWeight();
                        }
                        if (event.getWeight() == neutralMaxWeight) {
                            neutralMaxWeight = 0;
                            for (Event e : neutral) if (e.getWeight() > neutralMaxWeight) neutralMaxWeight = e.getWeight();
                        }
                        break;
                    default:
                        bad.remove(event);
                        if (event.getWeight() == badMinWeight) {
                            badMinWeight = Double.MAX_VALUE;
                            for (Event e : bad) if (e.getWeight() < badMinWeight) badMinWeight = e.getWeight();
                        }
                        if (event.getWeight() == badMaxWeight) {
                            badMaxWeight = 0;
                            for (Event e : bad) if (e.getWeight() > badMaxWeight) badMaxWeight = e.getWeight();
                        }
                        break;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive match; returns null when no event has the name.
     */
    public Event getEvent(String eventName) {
        for (Event event : events) {
            if (eventName.equals(event.getName()))
                return event;
        }
        return null;
    }

    /**
     * Returns the list itself, so changes made through it skip the type lists and totalWeight that
     * add and remove keep in step.
     */
    public List<Event> getEvents() { return events; }

}
