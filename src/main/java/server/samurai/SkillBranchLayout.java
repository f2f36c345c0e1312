/*
 * Computes positions for the Samurai skills and writes them into the addition's skill objects; on
 * the class tab it also rewrites the existing branches' positions. Class placement finds the
 * rooted branches through normal connections and checks that their roots form a regular ring. It
 * then tries radii growing by 8 until every node keeps the minimum spacing. Weapon placement
 * infers the row height, builds staggered slots and tries them nearest first. Every failure throws
 * IllegalArgumentException before any position is written.
 */
package server.samurai;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Places the Samurai branch into an existing tab. On the class ring all branches are spread
// evenly with Samurai inserted after the anchor branch, moving outward until nothing overlaps;
// on the weapon grid Samurai takes the nearest free grid slot around the anchor skill.
final class SkillBranchLayout {
	private static final double CIRCLE = Math.PI * 2;

	private SkillBranchLayout() {}

	static void addClassBranch(JsonObject skills, JsonObject connections, JsonObject addition, JsonObject layout) {
		var positions = readPositions(skills);
		var branches = branches(skills, connections);
		// Branches without a root were already dropped by branches(), so only rooted branches are
		// counted.
		var roots = branches.stream().map(branch -> positions.get(branch.root)).toList();
		if (roots.size() < 3) {
			throw new IllegalArgumentException("expected at least three class branches");
		}

		// The centre is the mean of the roots and the radius is their mean distance from it. For
		// example, roots at (100,0), (0,100), (-100,0) and (0,-100) give centre (0,0) and radius
		// 100.
		var center = new Point(
			roots.stream().mapToDouble(Point::x).average().orElseThrow(),
			roots.stream().mapToDouble(Point::y).average().orElseThrow()
		);
		double radius = roots.stream().mapToDouble(root -> root.minus(center).length()).average().orElseThrow();
		var ordered = new ArrayList<>(branches);
		ordered.sort(Comparator.comparingDouble(branch -> positions.get(branch.root).minus(center).angle()));
		checkRing(ordered, positions, center, radius);

		String anchorDefinition = layout.get("class_after").getAsString();
		// anchor holds the insertion index, one past the matching branch, so 0 means no match.
		// Only the first match counts.
		int anchor = 0;
		for (int i = 0; i < ordered.size(); i++) {
			if (body(skills, ordered.get(i).root).get("definition").getAsString().equals(anchorDefinition)) {
				anchor = i + 1;
				break;
			}
		}
		if (anchor == 0) {
			throw new IllegalArgumentException("class anchor not found: " + anchorDefinition);
		}

		var offsets = classOffsets(layout, radius, addition.keySet());
		// Skills outside every rooted branch stay where they are and act as fixed obstacles.
		var staticPositions = new LinkedHashMap<>(positions);
		for (var branch : ordered) {
			branch.nodes.forEach(staticPositions::remove);
		}
		var samurai = new Branch(null, List.copyOf(addition.keySet()));
		// The first sorted root's current angle becomes the start, so the ring keeps that
		// orientation after being redistributed.
		double start = positions.get(ordered.get(0).root).minus(center).angle();
		ordered.add(anchor, samurai);
		double minimumDistance = spacing(layout, "class_spacing");

		// Each pass widens the ring by 8, up to 640 extra on the last pass. The first pass without
		// a clash wins, and nothing is written before it.
		for (int extra = 0; extra <= 80; extra++) {
			var occupied = new ArrayList<>(staticPositions.values());
			var placed = new LinkedHashMap<String, Point>();
			boolean ok = true;
			for (int branchIndex = 0; branchIndex < ordered.size(); branchIndex++) {
				var branch = ordered.get(branchIndex);
				// With five existing branches plus Samurai, slots sit 2π/6, or 60°, apart.
				double angle = start + CIRCLE * branchIndex / ordered.size();
				var slot = center.plus(new Point(radius + extra * 8.0, 0).rotate(angle));
				var branchPlacements = new ArrayList<Point>();
				var root = positions.get(branch.root);
				// Existing branches turn rigidly about their root by the change in the root's
				// angle, and the root's zero offset lands it on the slot. Samurai offsets are
				// turned by the slot angle itself. The Samurai root is null, so root here is null
				// and is never used for it.
				double rotation = branch == samurai ? angle : angle - root.minus(center).angle();
				for (var skill : branch.nodes) {
					var offset = branch == samurai ? offsets.get(skill) : positions.get(skill).minus(root);
					var position = slot.plus(offset.rotate(rotation)).rounded();
					// Nodes are tested against static skills and earlier branches only, because
					// branchPlacements joins occupied only after the whole branch fits.
					if (!clear(position, occupied, minimumDistance)) {
						ok = false;
						break;
					}
					branchPlacements.add(position);
					placed.put(skill, position);
				}
				if (!ok) {
					break;
				}
				occupied.addAll(branchPlacements);
			}
			if (ok) {
				// Samurai ids are written into addition, which the caller copies into skills
				// later. Other ids update skills directly.
				placed.forEach((skill, position) -> setPosition(
					body(addition.has(skill) ? addition : skills, skill),
					position
				));
				return;
			}
		}
		throw new IllegalArgumentException("no room on the class ring");
	}

	static void addWeaponBranch(JsonObject skills, JsonObject addition, JsonObject layout) {
		var occupied = readPositions(skills);
		String anchorDefinition = layout.get("weapon_near").getAsString();
		var anchor = skills.entrySet().stream()
			.filter(entry -> body(skills, entry.getKey()).get("definition").getAsString().equals(anchorDefinition))
			.map(entry -> occupied.get(entry.getKey()))
			.findFirst()
			.orElseThrow(() -> new IllegalArgumentException("weapon anchor not found: " + anchorDefinition));
		// Row height is the smallest gap of at least 8 between distinct y values. For example, y
		// values 0, 2, 40 and 80 give gaps 2 (ignored), 38 and 40, so the row height is 38.
		var rows = occupied.values().stream().map(Point::y).distinct().sorted().toList();
		double rowHeight = Double.POSITIVE_INFINITY;
		for (int i = 1; i < rows.size(); i++) {
			double value = rows.get(i) - rows.get(i - 1);
			if (value >= 8) {
				rowHeight = Math.min(rowHeight, value);
			}
		}
		if (!Double.isFinite(rowHeight)) {
			throw new IllegalArgumentException("unable to read the weapon grid");
		}
		// This column width and the even row+column test build a staggered grid. Java's % gives -1
		// for odd negative sums, which also fails the test, so only even sums are kept.
		double columnWidth = rowHeight / Math.sqrt(3);
		var offsets = readOffsets(layout.getAsJsonObject("weapon_offsets"), addition.keySet());
		// Every offset is measured from the katana, so the katana lands exactly on anchor plus
		// slot. The katana must be among the addition ids.
		var mainOffset = offsets.get("samurai_rpg:tree_katana");
		double minimumDistance = spacing(layout, "weapon_spacing");
		// Offsets scale with the grid, so a row height of 64 doubles them.
		double uniformScale = rowHeight / 32;
		var slots = new ArrayList<Point>();
		for (int row = -18; row <= 18; row++) {
			for (int column = -24; column <= 24; column++) {
				if ((row + column) % 2 == 0) {
					slots.add(new Point(column * columnWidth, row * rowHeight));
				}
			}
		}
		// Slots are sorted by distance, so the first slot that fits is the closest one to the
		// anchor.
		slots.sort(Comparator.comparingDouble(Point::squaredLength));

		for (var slot : slots) {
			var placed = new LinkedHashMap<String, Point>();
			boolean ok = true;
			for (var entry : offsets.entrySet()) {
				var position = anchor.plus(slot).plus(entry.getValue().minus(mainOffset).scale(uniformScale)).rounded();
				if (!clear(position, occupied.values(), minimumDistance)) {
					ok = false;
					break;
				}
				placed.put(entry.getKey(), position);
			}
			// Placed Samurai nodes are not added to occupied, so they are not checked against one
			// another.
			if (ok && placed.size() == offsets.size()) {
				placed.forEach((skill, position) -> setPosition(body(addition, skill), position));
				return;
			}
		}
		throw new IllegalArgumentException("no room on the weapon grid");
	}

	/**
	 * Picks the layout whose reference_radius is nearest the measured radius, and the earlier
	 * entry wins a tie. An empty array throws.
	 */
	private static Map<String, Point> classOffsets(JsonObject layout, double radius, Set<String> ids) {
		JsonObject best = null;
		double bestDifference = Double.POSITIVE_INFINITY;
		for (var element : layout.getAsJsonArray("class_layouts")) {
			var candidate = element.getAsJsonObject();
			double difference = Math.abs(candidate.get("reference_radius").getAsDouble() - radius);
			if (difference < bestDifference) {
				best = candidate.getAsJsonObject("offsets");
				bestDifference = difference;
			}
		}
		if (best == null) {
			throw new IllegalArgumentException("no class layout for the ring");
		}
		return readOffsets(best, ids);
	}

	private static Map<String, Point> readOffsets(JsonObject source, Set<String> ids) {
		var offsets = new LinkedHashMap<String, Point>();
		for (var id : ids) {
			// An id without an entry gives null here, and the access throws.
			var array = source.getAsJsonArray(id);
			offsets.put(id, finite(array.get(0).getAsDouble(), array.get(1).getAsDouble()));
		}
		return offsets;
	}

	/**
	 * Each root must lie within max(3, 5% of radius) of the mean radius. Each gap to the next
	 * root, wrapped into [0, 2π), must be within 20% of the even spacing, so four branches need
	 * π/2 ± π/10.
	 */
	private static void checkRing(List<Branch> branches, Map<String, Point> positions, Point center, double radius) {
		double spacing = CIRCLE / branches.size();
		if (radius < 8 || !Double.isFinite(radius)) {
			throw new IllegalArgumentException("invalid class ring radius");
		}
		for (int i = 0; i < branches.size(); i++) {
			var first = positions.get(branches.get(i).root).minus(center);
			var second = positions.get(branches.get((i + 1) % branches.size()).root).minus(center);
			double angle = (second.angle() - first.angle() + CIRCLE) % CIRCLE;
			if (Math.abs(first.length() - radius) > Math.max(3, radius * 0.05) || Math.abs(angle - spacing) > spacing * 0.20) {
				throw new IllegalArgumentException("class roots do not form a regular ring");
			}
		}
	}

	/**
	 * Returns the connected components over normal connections, ignoring pairs that name unknown
	 * skills. A component without a root skill is left out, and one with two roots throws.
	 */
	private static List<Branch> branches(JsonObject skills, JsonObject connections) {
		var neighbours = new HashMap<String, Set<String>>();
		for (var id : skills.keySet()) {
			neighbours.put(id, new HashSet<>());
		}
		var normal = connections.getAsJsonObject("normal");
		if (normal != null) {
			for (var entry : normal.entrySet()) {
				for (var connection : entry.getValue().getAsJsonArray()) {
					var pair = connection.getAsJsonArray();
					String first = pair.get(0).getAsString();
					String second = pair.get(1).getAsString();
					if (neighbours.containsKey(first) && neighbours.containsKey(second)) {
						neighbours.get(first).add(second);
						neighbours.get(second).add(first);
					}
				}
			}
		}

		var seen = new HashSet<String>();
		var result = new ArrayList<Branch>();
		for (var skill : skills.keySet()) {
			if (!seen.add(skill)) {
				continue;
			}
			var queue = new ArrayDeque<String>();
			var nodes = new ArrayList<String>();
			String root = null;
			queue.add(skill);
			while (!queue.isEmpty()) {
				String current = queue.remove();
				nodes.add(current);
				var body = body(skills, current);
				// The root property is optional, and only a value of true marks a root.
				if (body.has("root") && body.get("root").getAsBoolean()) {
					if (root != null) {
						throw new IllegalArgumentException("multiple roots in one class branch");
					}
					root = current;
				}
				for (String next : neighbours.get(current)) {
					if (seen.add(next)) {
						queue.add(next);
					}
				}
			}
			if (root != null) {
				result.add(new Branch(root, nodes));
			}
		}
		return result;
	}

	private static Map<String, Point> readPositions(JsonObject skills) {
		var result = new LinkedHashMap<String, Point>();
		for (var id : skills.keySet()) {
			var body = body(skills, id);
			result.put(id, finite(body.get("x").getAsDouble(), body.get("y").getAsDouble()));
		}
		return result;
	}

	private static double spacing(JsonObject layout, String key) {
		double value = layout.get(key).getAsDouble();
		// Spacing must be finite and lie between 8 and 100.
		if (!Double.isFinite(value) || value < 8 || value > 100) {
			throw new IllegalArgumentException("invalid " + key);
		}
		return value;
	}

	private static Point finite(double x, double y) {
		// Rejects NaN, infinity and coordinates beyond ±50000.
		if (!Double.isFinite(x) || !Double.isFinite(y) || Math.abs(x) > 50000 || Math.abs(y) > 50000) {
			throw new IllegalArgumentException("invalid skill position");
		}
		return new Point(x, y);
	}

	/**
	 * Squared distances avoid a square root, and a point exactly spacing away counts as clear.
	 */
	private static boolean clear(Point candidate, Iterable<Point> occupied, double spacing) {
		for (var point : occupied) {
			if (candidate.minus(point).squaredLength() < spacing * spacing) {
				return false;
			}
		}
		return true;
	}

	private static JsonObject body(JsonObject skills, String id) {
		return skills.getAsJsonObject(id);
	}

	private static void setPosition(JsonObject skill, Point point) {
		// Both callers pass points that are already rounded, so the int cast drops no fraction.
		skill.addProperty("x", (int) point.x);
		skill.addProperty("y", (int) point.y);
	}

	/**
	 * The Samurai branch has a null root and is recognised by reference.
	 */
	private record Branch(String root, List<String> nodes) {}

	private record Point(double x, double y) {
		Point plus(Point other) { return new Point(x + other.x, y + other.y); }
		Point minus(Point other) { return new Point(x - other.x, y - other.y); }
		Point scale(double value) { return new Point(x * value, y * value); }
		Point rounded() { return new Point(Math.round(x), Math.round(y)); }
		double squaredLength() { return x * x + y * y; }
		double length() { return Math.sqrt(squaredLength()); }
		/**
		 * Returns the angle from +x in the range (-π, π].
		 */
		double angle() { return Math.atan2(y, x); }
		Point rotate(double radians) {
			double sin = Math.sin(radians);
			double cos = Math.cos(radians);
			return new Point(x * cos - y * sin, x * sin + y * cos);
		}
	}
}
