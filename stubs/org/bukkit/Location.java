// Stand-in for the Minecraft server (Bukkit API). The stand-in has no world to place a player in.
package org.bukkit;

public class Location {
}
