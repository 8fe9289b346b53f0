/*
 * Wires a manager together in a fixed order. First come a state tracker on the details' clock and
 * stats built on that tracker. Next the connection factory is configured with the persistence, the
 * clock and the config's session stats, and then the manager's init runs. Last, a health checker
 * is built over the initialized manager. start() is not called, so nothing connects yet.
 */
package com.facebook.rti.mqtt.connection2;

import com.facebook.rti.mqtt.common.status.StateTracker;
import com.facebook.rti.mqtt.common.status.StatsFactory;
import com.facebook.rti.mqtt.connection.packet.TopicSubscription;
import com.facebook.rti.mqtt.health.HealthChecker;

import java.util.List;

/**
 * Sets up a connection manager from its details and the topics to subscribe, with the state
 * tracker, stats and health checker that go with it.
 */
public final class ConnectionInitializer {
  public MqttConnectionManager connectionManager;
  public HealthChecker healthChecker;
  public StateTracker stateTracker;
  public StatsFactory statsFactory;

  public void initialize(ConnectionDetails details, List<TopicSubscription> subscriptions) {
    stateTracker = new StateTracker(details.clock);
    statsFactory = new StatsFactory(stateTracker);
    details.connectionFactory.configure(details.persistence, details.clock,
        details.connectionConfig.getSessionStats());
    connectionManager = details.connectionManager;
    connectionManager.init(details, subscriptions);
    healthChecker = new HealthChecker(connectionManager, details.clock);
  }
}
