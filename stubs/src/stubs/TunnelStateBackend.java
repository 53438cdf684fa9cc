package stubs;

import com.wireguard.android.backend.Backend;
import com.wireguard.android.backend.Statistics;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Stand-in for the VPN device: GoBackend needs its native library and a VPN device, which this
 * machine doesn't have. It keeps each tunnel's state and reports it back; no traffic is routed.
 */
public class TunnelStateBackend implements Backend {

    private final Map<String, Tunnel.State> states = new ConcurrentHashMap<>();

    @Override
    public Set<String> getRunningTunnelNames() {
        return states.entrySet().stream()
                .filter(e -> e.getValue() == Tunnel.State.UP)
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());
    }

    @Override
    public Tunnel.State getState(Tunnel tunnel) {
        return states.getOrDefault(tunnel.getName(), Tunnel.State.DOWN);
    }

    @Override
    public Statistics getStatistics(Tunnel tunnel) {
        // Throws here, while GoBackend returns the tunnel's transfer statistics.
        throw new UnsupportedOperationException("no tunnel device on this machine");
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public boolean isAlwaysOn() {
        return false;
    }

    @Override
    public boolean isLockdownEnabled() {
        return false;
    }

    @Override
    public Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) {
        Tunnel.State next = state == Tunnel.State.TOGGLE
                ? Tunnel.State.of(getState(tunnel) != Tunnel.State.UP) : state;
        // Only records the state and notifies the tunnel; GoBackend also brings the native tunnel
        // up or down.
        states.put(tunnel.getName(), next);
        tunnel.onStateChange(next);
        return next;
    }
}
