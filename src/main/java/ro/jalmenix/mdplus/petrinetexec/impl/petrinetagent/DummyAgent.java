/*
 * Builds and drives a four-place Petri net that models a vehicle moving among STOPED,
 * ACCELERATING, DECELERATING and TARGET_SPEED. Each place and transition is wired to a callback
 * that logs, and two of them push further events. The constructor adds places, arcs and callbacks,
 * then subscribes the net's event observer to two event generators, so events pushed into either
 * one reach the same net. Every callback reaches this agent through the shared DummyContext rather
 * than through a direct reference, so the context's agent field must be set before any callback
 * runs. step() then pushes transition-named events and runs the active and inactive place passes
 * in a fixed order.
 */
package ro.jalmenix.mdplus.petrinetexec.impl.petrinetagent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.jalmenix.mdplus.petrinetexec.core.NetComponent;
import ro.jalmenix.mdplus.petrinetexec.core.PetriNet;
import ro.jalmenix.mdplus.petrinetexec.core.PetriNetEventGenerator;
import ro.jalmenix.mdplus.petrinetexec.core.PetriNetUtils;
import ro.jalmenix.mdplus.petrinetexec.core.Place;
import ro.jalmenix.mdplus.petrinetexec.core.Transition;

/**
 * This agent has one simple Petri Net and theoretically all DECISION Places and
 * Transition need to have some action code attached to them.
 * 
 * This is a simulation of vehicle change its speed changing Places (state).
 */
public class DummyAgent {
	
	/**
	 * Named after the runtime class, so a subclass would log under its own name.
	 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	String agentID;
	
	/**
	 * Counts calls to step(). It starts at zero and is incremented once at the top of each call.
	 */
	Integer agendStepCount = 0;

	/**
	 * The callbacks built in the constructor receive this same context and dispatch through its
	 * agent field.
	 */
	DummyContext context; // The agent refer his environment

	/**
	 * Created by the field initializer, so the net already exists when the constructor body starts
	 * adding places to it.
	 */
	public PetriNet net = new PetriNet("Agent_Petri_Net", PetriNet.Capacity.FINITE);
	
	/**
	 * Both generators are subscribed to the same observer in the constructor. step() pushes to
	 * both, and the STOPED entry and T3 handlers push to B.
	 */
	public PetriNetEventGenerator eventGeneratorA = new PetriNetEventGenerator();
	
	public PetriNetEventGenerator eventGeneratorB = new PetriNetEventGenerator();

	/**
	 * Builds everything in one pass: ID roots, places, arcs, callbacks, observer wiring, the extra
	 * Px/Tx pair, then printing. When called from DummyContext, context.agent is still null until
	 * this returns, so no callback may fire during construction.
	 */
	public DummyAgent(String agentID, DummyContext context) {

		this.agentID = agentID;
		this.context = context;
		
		// Setup the initial IDs
		NetComponent.setArcIDroot(3000);
		// These are static calls on NetComponent, so the roots are shared by all components. They
		// are set before any add call below, and each new agent sets them to the same values
		// again.
		NetComponent.setPlaceIDroot(2000);
		NetComponent.setTransitionIDroot(1000);
		
		// Building the Petri Net
		Place p1 = this.net.addPlace("P1", "STOPED", 1);
		 
		// P1 is the only place created with 1 as its third argument; the others get 0. step() logs
		// that the run begins in STOPED.
		Place p2 = this.net.addPlace("P2", "ACCELERATING", 0);
		
		Place p3 = this.net.addPlace("P3", "DECELERATING", 0);
		
		Place p4 = this.net.addPlace("P4", "TARGET_SPEED", 0);
		
		// All eight transitions are NORMAL. Their labels repeat (T4 and T5 are both accelarate, T3
		// and T6 decelerate, T7 and T8 targetSpeedReached), so the names T1 to T8, which the
		// pushed events use, are what tell them apart.
		Transition t1 = this.net.addTransition("T1", "canStart_and_accelarate", Transition.TransitionType.NORMAL);
		
		Transition t2 = this.net.addTransition("T2", "zeroSpeed", Transition.TransitionType.NORMAL);
		
		Transition t3 = this.net.addTransition("T3", "decelerate", Transition.TransitionType.NORMAL);
				
		Transition t4 = this.net.addTransition("T4", "accelarate", Transition.TransitionType.NORMAL);
		
		Transition t5 = this.net.addTransition("T5", "accelarate", Transition.TransitionType.NORMAL);
		
		Transition t6 = this.net.addTransition("T6", "decelerate", Transition.TransitionType.NORMAL);
		
		Transition t7 = this.net.addTransition("T7", "targetSpeedReached", Transition.TransitionType.NORMAL);
		
		Transition t8 = this.net.addTransition("T8", "targetSpeedReached", Transition.TransitionType.NORMAL);
		
		// **** Add now output arcs ****
		// STOPED Places has output Arcs to T1 transition
		try {
			// Each transition gets exactly one input arc and one output arc, all of weight 1. The
			// resulting graph is P1 -T1-> P2; P2 -T3-> P3 or -T7-> P4; P3 -T2-> P1, -T4-> P2 or
			// -T8-> P4; and P4 -T5-> P2 or -T6-> P3.
			p1.connectToOutputTransition(t1, "P1 to T1", "arc label", 1);
			p2.connectToOutputTransition(t3, "P2 to T3", "", 1);
			p2.connectToOutputTransition(t7, "P2 to T7", "", 1);
			p3.connectToOutputTransition(t2, "P3 to T2", "", 1);
			p3.connectToOutputTransition(t4, "P3 to T4", "", 1);
			p3.connectToOutputTransition(t8, "P3 to T8", "", 1);
			p4.connectToOutputTransition(t5, "P4 to T5", "", 1);
			p4.connectToOutputTransition(t6, "P4 to T6", "", 1);
			
			//**** Transition output arcs to places ****
			t1.connectToOutputPlace(p2, "T1 to P2", "arc label", 1);
			t2.connectToOutputPlace(p1, "T2 to P1", "", 1);
			t3.connectToOutputPlace(p3, "T3 to P3", "", 1);
			t4.connectToOutputPlace(p2, "T4 to P2", "", 1);
			t5.connectToOutputPlace(p2, "T5 to P2", "", 1);
			t6.connectToOutputPlace(p3, "T6 to P3", "", 1);
			t7.connectToOutputPlace(p4, "T7 to P4", "", 1);
			t8.connectToOutputPlace(p4, "T8 to P4", "", 1);
		} catch (Exception e1) {
			// If any connect call throws, the arcs after it in the try block are not added, and
			// construction continues with callbacks and wiring.
			e1.printStackTrace();
		}
		
		// STOPED place Callbacks
		p1.createEntryCallback(1, new AgentPlaceAction(this.context) {
			@Override
            public void callback(PetriNet net, Place place) {
				// Each anonymous action is given the same context and calls through
				// getAgentContext().agent. The call therefore lands on whatever agent the context
				// holds when the callback fires.
				this.getAgentContext().agent.actionStopedEntry();
            }
        });
		// ACCELERATING place Callbacks
		p2.createEntryCallback(1, new AgentPlaceAction(this.context) {
			@Override
            public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionAcceleratingEntry();
            }
        });
		// DECELERATING place Callbacks
		p3.createEntryCallback(1, new AgentPlaceAction(this.context) {
			@Override
            public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionDeceleratingEntry();
            }
        });
		// TARGET_SPEED place Callbacks
		p4.createEntryCallback(1, new AgentPlaceAction(this.context) {
			@Override
            public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionTargetSpeedEntry();
            }
        });
		
		// STOPED place Callbacks
		p1.createExitCallback(1, new AgentPlaceAction(this.context) {
			// Every place gets four callback kinds (entry, exit, inactive, active), and each is
			// registered with 1 as its first argument.
			@Override
			public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionStopedExit();
			}
		});
		// ACCELERATING place Callbacks
		p2.createExitCallback(1, new AgentPlaceAction(this.context) {
			@Override
			public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionAcceleratingExit();
			}
		});
		// DECELERATING place Callbacks
		p3.createExitCallback(1, new AgentPlaceAction(this.context) {
			@Override
			public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionDeceleratingExit();
			}
		});
		// TARGET_SPEED place Callbacks
		p4.createExitCallback(1, new AgentPlaceAction(this.context) {
			@Override
			public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionTargetSpeedExit();
			}
		});

		// STOPED place Callbacks
		p1.createInactivePlaceCallback(1, new AgentPlaceAction(this.context) {
			@Override
			public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionStopedInactive();
			}
		});
		// ACCELERATING place Callbacks
		p2.createInactivePlaceCallback(1, new AgentPlaceAction(this.context) {
			@Override
			public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionAcceleratingInactive();
			}
		});
		// DECELERATING place Callbacks
		p3.createInactivePlaceCallback(1, new AgentPlaceAction(this.context) {
			@Override
			public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionDeceleratingInactive();
			}
		});
		// TARGET_SPEED place Callbacks
		p4.createInactivePlaceCallback(1, new AgentPlaceAction(this.context) {
			@Override
			public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionTargetSpeedInactive();
			}
		});
		
		// STOPED place Callbacks
		p1.createActivePlaceCallback(1, new AgentPlaceAction(this.context) {
			// Active callbacks are registered after the inactive ones, but step() runs the active
			// pass first in every phase.
			@Override
			public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionStopedActive();
			}
		});
		// ACCELERATING place Callbacks
		p2.createActivePlaceCallback(1, new AgentPlaceAction(this.context) {
			@Override
			public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionAcceleratingActive();
			}
		});
		// DECELERATING place Callbacks
		p3.createActivePlaceCallback(1, new AgentPlaceAction(this.context) {
			@Override
			public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionDeceleratingActive();
			}
		});
		// TARGET_SPEED place Callbacks
		p4.createActivePlaceCallback(1, new AgentPlaceAction(this.context) {
			@Override
			public void callback(PetriNet net, Place place) {
				this.getAgentContext().agent.actionTargetSpeedActive();
			}
		});

		// T1 Callback
		t1.createTransitionCallback(new AgentTransitionAction(this.context) {
			@Override
			public void callback(PetriNet net) {
				// Transition callbacks receive only the net, not a place. Each one forwards to the
				// matching trainsitionTnFired method through the context.
				this.getAgentContext().agent.trainsitionT1Fired();;
			}
		});
		// T2 Callback
		t2.createTransitionCallback(new AgentTransitionAction(this.context) {
			@Override
			public void callback(PetriNet net) {
				this.getAgentContext().agent.trainsitionT2Fired();;
			}
		});
		// T3 Callback
		t3.createTransitionCallback(new AgentTransitionAction(this.context) {
			@Override
			public void callback(PetriNet net) {
				// T3's handler pushes a further event named T8. T8 is one of the three transitions
				// out of DECELERATING, the place T3 leads into.
				this.getAgentContext().agent.trainsitionT3Fired();;
			}
		});
		// T4 Callback
		t4.createTransitionCallback(new AgentTransitionAction(this.context) {
			@Override
			public void callback(PetriNet net) {
				this.getAgentContext().agent.trainsitionT4Fired();;
			}
		});
		// T5 Callback
		t5.createTransitionCallback(new AgentTransitionAction(this.context) {
			@Override
			public void callback(PetriNet net) {
				this.getAgentContext().agent.trainsitionT5Fired();;
			}
		});
		// T6 Callback
		t6.createTransitionCallback(new AgentTransitionAction(this.context) {
			@Override
			public void callback(PetriNet net) {
				this.getAgentContext().agent.trainsitionT6Fired();;
			}
		});
		// T7 Callback
		t7.createTransitionCallback(new AgentTransitionAction(this.context) {
			@Override
			public void callback(PetriNet net) {
				this.getAgentContext().agent.trainsitionT7Fired();;
			}
		});
		// T8 Callback
		t8.createTransitionCallback(new AgentTransitionAction(this.context) {
			@Override
			public void callback(PetriNet net) {
				this.getAgentContext().agent.trainsitionT8Fired();;
			}
		});
		
		// Add the PetriNet to the observer list of eventGeneratorA and eventGeneratorB
		eventGeneratorA.addObserver(this.net.getEventObserver());
		// A and B feed the same observer, so they differ only in which code pushes to them.
		eventGeneratorB.addObserver(this.net.getEventObserver());
		
		// Dummy place and sink transition added before printing the net
		Place p = this.net.addPlace("Px", "dummyPlace", 0);
		// Px and Tx stay outside the T1–T8 graph. Tx gets an output arc to Px but no input arc,
		// and neither of them has callbacks.
		Transition dummyTransition = this.net.addTransition("Tx", "dummyTransition", Transition.TransitionType.SINK);
		try {
			// Any exception thrown by this connect is dropped without a log line.
			dummyTransition.connectToOutputPlace(p,	"", "", 1);
		} catch (Exception e6) {
		}
		
		// Both prints run last in the constructor, so their output includes Px and Tx.
		PetriNetUtils.printPlaces(this.net, "Test print of the net places", true, true, PetriNet.PlacePrintingStyle.ALL, false);
		
		PetriNetUtils.printTransitions(this.net, "Test print of the net transitions", true, true, PetriNet.TransitionPrintingStyle.ALL, false);
	}
	
	/**
	 * T1 is the only transition leaving STOPED. Because this runs inside the entry callback, the
	 * push happens while the net is still handling that entry.
	 */
	public void actionStopedEntry() {
		this.logger.info("STOPED entered");
		// After we enter in STOPED place we push event T1 in event generator B
		this.eventGeneratorB.pushEvent("T1", new Long(200));
	}
	
	public void actionAcceleratingEntry() {
		this.logger.info("ACCELERATING entered");
	}
	
	public void actionDeceleratingEntry() {
		this.logger.info("DECELERATING entered");
	}
	
	public void actionTargetSpeedEntry() {
		this.logger.info("TARGET_SPEED entered");
	}
	
	/**
	 * The exit, inactive and active handlers below only log. They give each place a hook without
	 * changing the net.
	 */
	public void actionStopedExit() {
		this.logger.info("STOPED exit");
	}
	
	public void actionAcceleratingExit() {
		this.logger.info("ACCELERATING exit");
	}
	
	public void actionDeceleratingExit() {
		this.logger.info("DECELERATING exit");
	}
	
	public void actionTargetSpeedExit() {
		this.logger.info("TARGET_SPEED exit");
	}
	
	public void actionStopedInactive() {
		this.logger.info("STOPED is inactive");
	}
	
	public void actionAcceleratingInactive() {
		this.logger.info("ACCELERATING is inactive");
	}
	
	public void actionDeceleratingInactive() {
		this.logger.info("DECELERATING is inactive");
	}
	
	public void actionTargetSpeedInactive() {
		this.logger.info("TARGET_SPEED is inactive");
	}
	
	public void actionStopedActive() {
		this.logger.info("STOPED is active");
	}
	
	public void actionAcceleratingActive() {
		this.logger.info("ACCELERATING is active");
	}
	
	public void actionDeceleratingActive() {
		this.logger.info("DECELERATING is active");
	}
	
	public void actionTargetSpeedActive() {
		this.logger.info("TARGET_SPEED is active");
	}
	
	/**
	 * The transition handlers only log, except T3's, which also pushes an event.
	 */
	public void trainsitionT1Fired() {
		this.logger.info("Transition T1 fired");
	}
	
	public void trainsitionT2Fired() {
		this.logger.info("Transition T2 fired");
	}
	
	/**
	 * T3's output place is DECELERATING, and T8 leads from there to TARGET_SPEED.
	 */
	public void trainsitionT3Fired() {
		this.logger.info("Transition T3 fired");
		// After a T3 transition we push event T8 in event generator B
		this.eventGeneratorB.pushEvent("T8", new Long(200));
	}
	
	public void trainsitionT4Fired() {
		this.logger.info("Transition T4 fired");
	}
	
	public void trainsitionT5Fired() {
		this.logger.info("Transition T5 fired");
	}
	
	public void trainsitionT6Fired() {
		this.logger.info("Transition T6 fired");
	}
	
	public void trainsitionT7Fired() {
		this.logger.info("Transition T7 fired");
	}
	
	public void trainsitionT8Fired() {
		this.logger.info("Transition T8 fired");
	}
	
	/**
	 * Runs one scripted pass. The first three pushes follow STOPED -T1-> ACCELERATING -T3->
	 * DECELERATING -T2-> STOPED. Each push is then repeated one per phase, with active and
	 * inactive passes between them and log lines naming the expected place. It is package-private,
	 * so Main in the same package can call it.
	 */
	void step() {
		// Boxed Integer: ++ unboxes, adds one and reboxes. The count is never reset between calls.
		agendStepCount++;
		
		this.logger.info("___Test Entry and Exit place callbacks___");
		this.eventGeneratorA.pushEvent("T1", new Long(100));
		// T3's input place is ACCELERATING, the output of T1, so the pushes follow graph order.
		// The choice of generator A or B does not change which net receives them.
		this.eventGeneratorB.pushEvent("T3", new Long(200));
		// T2 leads back into STOPED, whose entry handler pushes T1 into B on top of the pushes
		// scripted here.
		this.eventGeneratorA.pushEvent("T2", new Long(200));
		
		this.logger.info("___Test Active and Inactive place callbacks___");
		this.logger.info("___We are in STOPED place___");
		// Place callbacks are executed here
		this.net.executeActivePlaces();
		// The active pass runs before the inactive pass in every phase, so active-place logs come
		// first.
		this.net.executeInactivePlaces();
		
		this.logger.info("___Now make a transition to ACCELERATING___");
		this.eventGeneratorA.pushEvent("T1", new Long(100));
		
		this.logger.info("___We are in ACCELERATING place___");
		// Place callbacks are executed here
		this.net.executeActivePlaces();
		this.net.executeInactivePlaces();
		
		this.logger.info("___Now make a transition to DECELERATING___");
		// If T3 fires, its handler also pushes T8 into B before the passes below run.
		this.eventGeneratorB.pushEvent("T3", new Long(200));
		
		this.logger.info("___We are in DECELERATING place___");
		// Place callbacks are executed here
		this.net.executeActivePlaces();
		this.net.executeInactivePlaces();
		
		this.logger.info("___Now make a transition to STOPED___");
		// T2's target is STOPED, so a firing here runs actionStopedEntry again, along with its T1
		// push.
		this.eventGeneratorA.pushEvent("T2", new Long(200));
		
		this.logger.info("___We are in STOPED place___");
		// Place callbacks are executed here
		this.net.executeActivePlaces();
		this.net.executeInactivePlaces();
	}

}
