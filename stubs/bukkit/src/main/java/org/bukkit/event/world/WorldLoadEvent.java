// Stand-in for Bukkit's WorldLoadEvent: fired after a world loads.
package org.bukkit.event.world;

import org.bukkit.event.Event;

public class WorldLoadEvent extends Event {
}
