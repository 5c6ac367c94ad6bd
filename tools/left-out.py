#!/usr/bin/env python3
"""Writes README.md's section "Left out of the build" from compile-excludes.txt.

A folder every source of which is left out is named once; other files by their path. The reason
is the first gap that the area still waits on. Run from the project's root after changing the list.
"""
import os, re

ROOT = 'src/main/java'
# (path prefix, why): the first match wins
REASONS = [
    ('_codec/', 'rests on the protocol core (alternativa.protocol), not yet written'),
    ('osgi/', 'rests on the protocol core and its codec registry'),
    ('alternativa/protocol/', 'the protocol core, not yet written'),
    ('projects/tanks/multiplatform/', 'generated models and CCs: rest on the protocol core'),
    ('platform/multiplatform/', 'generated models and CCs: rest on the protocol core'),
    ('alternativa/client/', 'network client: its commands and handlers are missing'),
    ('alternativa/osgi/', 'service registry: services and their call forms are missing'),
    ('alternativa/resources/', 'resource loading: rests on the network client and services'),
    ('platform/loading/', 'space loading: rests on the network client'),
    ('platform/client/', 'rests on the network client'),
    ('com/minofen/', 'redux core (Action, RState, Dispatchable, ...) is missing'),
    ('tanks/client/lobby/redux/', 'the store and app state: rest on the missing redux core'),
    ('tanks/client/lobby/models/', 'lobby models: missing models and the redux core'),
    ('tanks/client/html5/lobby/models/', 'lobby models: missing models and the redux core'),
    ('projects/tanks/clients/', 'lobby services: missing interfaces and the protocol core'),
    ('tanks/client/html5/mobile/hud/', 'battle HUD: its resources and the redux core are missing'),
    ('tanks/client/html5/mobile/', 'lobby screens: their resources and the redux core are missing'),
    ('tanks/client/android/', 'custom views: their resources and styleables are missing'),
    ('tanks/client/', 'rests on the redux core, the lobby models and their resources'),
    ('com/obraro/mobile/china/', 'the China launcher: the vivo SDK and partner code are missing'),
    ('com/obraro/webview/', 'the WebView launcher: its short-package classes are missing'),
    ('com/obraro/jsbridge/', 'the WebView launcher: its short-package classes are missing'),
    ('com/obraro/mobile/', 'the start: GameInitialization and its services are missing'),
    ('com/VIVO', 'the China launcher: the vivo SDK is missing'),
    ('com/welraria/', 'Xiaomi partner code: its SDK is missing'),
    ('huawei/', 'Huawei partner code: its SDK is missing'),
    ('projects/tanks/android/', 'partner code: the partner SDKs are missing'),
    ('alternativa/engine3d/', 'engine: A3D, Matrix4, materials and primitives are missing'),
    ('alternativa/math/', 'engine: Matrix4 and the math call forms are missing'),
    ('alternativa/utils/', 'engine: A3D and GL resources are missing'),
    ('alternativa/physics/', 'engine: math and collision pieces are missing'),
    ('alternativa/proplib/', 'engine: the proplib types are missing'),
    ('tanks/material/', 'engine: materials and the shader builder are missing'),
    ('alternativa/tanks/', 'battle: EntityMessage, IEntityComponent and the battle pieces are missing'),
    ('alternativa/', 'rests on the engine, the battle core or the services'),
    ('platform/', 'rests on the battle core or the network client'),
    ('projects/', 'rests on the protocol core and the battle models'),
    ('com/', 'rests on the outside SDKs (stubs/) or the start'),
    ('', 'rests on gaps not yet filled'),
]

# left out on purpose: these reasons come before the area's
ON_PURPOSE = {
    'tanks/client/lobby/redux/shop/PaymentByCrystalProcess.kt': 'an older copy of the crystal payment dialogs in PaymentDialogs.kt, with a clashing function name',
    'tanks/client/lobby/redux/section/UpdateNotification.kt': 'the newer garage notification shape, which the home screen does not read',
    'tanks/client/html5/mobile/lobby/components/lootboxes/Lootboxes.kt': 'the older loot-box screen (android.support); nothing reaches it',
    'tanks/client/html5/mobile/lobby/components/lootboxes/LootBoxFragment.kt': 'the older loot-box screen (android.support); nothing reaches it',
    'tanks/client/html5/mobile/lobby/components/lootboxes/CornerItemsToCenterItemDecorator.kt': 'part of the older loot-box screen; nothing reaches it',
    'tanks/client/html5/mobile/lobby/components/chat/ChatMessagesFragment.kt': 'the older chat screen; the program reaches the communicator chat',
    'tanks/client/html5/mobile/lobby/components/chat/ChatChannelsFragment.kt': 'the older chat screen; the program reaches the communicator chat',
    'tanks/client/html5/mobile/lobby/components/friends/FriendsMenuItem.kt': 'an older friends menu item that nothing reaches',
    'alternativa/tanks/battle/objects/tank/tankchassis/': 'the older chassis copy; the program reaches objects/tank/chassis/tracked_chassis',
    'alternativa/tanks/battle/objects/tank/TrackedChassisHullConfig.kt': 'the older chassis copy; the program reaches objects/tank/chassis/tracked_chassis',
    'alternativa/tanks/battle/objects/tank/TrackedChassisVisualConfig.kt': 'the older chassis copy; the program reaches objects/tank/chassis/tracked_chassis',
    'alternativa/tanks/battle/objects/tank/components/TankDust.kt': 'the older chassis copy; the program reaches objects/tank/chassis/tracked_chassis',
    'alternativa/tanks/battle/objects/tank/components/ChassisController.kt': 'the older chassis copy; the program reaches objects/tank/chassis/tracked_chassis',
    'alternativa/tanks/battle/objects/tank/components/LocalChassisController.kt': 'the older chassis copy; the program reaches objects/tank/chassis/tracked_chassis',
    'alternativa/tanks/battle/objects/tank/tankskin/TracksAnimator.kt': 'the older chassis copy; the program reaches objects/tank/chassis/tracked_chassis',
    'alternativa/tanks/physics/SoaringChecker.kt': 'the older chassis copy; the program reaches objects/tank/chassis/tracked_chassis',
    'alternativa/tanks/battle/objects/tank/tankskin/HullDescriptor.kt': 'the older chassis copy (only its files use it; written against an older Body and Emitter); the program reaches TankDescriptor',
    'alternativa/tanks/battle/objects/tank/components/RemoteChassisStateCorrectionComponent.kt': 'the older chassis copy: runs on its ChassisController, and nothing creates it',
    'alternativa/tanks/models/tank/LocalChassisStateCorrectionComponent.kt': 'the older chassis copy: runs on its ChassisController, TrackedChassis and SoaringChecker, and nothing creates it',
    'alternativa/tanks/models/tank/TankStateCorrectionListener.kt': 'the older chassis copy: reads move commands that the newer chassis does not keep, and nothing registers it',
    'alternativa/tanks/battle/objects/tank/hud/ShotButton.kt': 'an older shot button: the weapon configs create ShotToggleButton and ManualShotButton; it calls members nothing declares',
    'alternativa/tanks/models/tank/armor/chassis/tracked/TrackedChassisModel.kt': 'the older chassis model; the registered one is models/tank/armor/chassis/TrackedChassisModel.kt',
    'alternativa/tanks/models/tank/speedcharacteristics/SpeedCharacteristicsComponent.kt': 'the older speed characteristics; the program reaches objects/tank/chassis',
    'alternativa/tanks/models/battle/flag/FlagTargetEvaluator.kt': 'nothing imports it; callers use models/battle/FlagTargetEvaluator',
    'alternativa/tanks/battle/weapons/types/railgun/LocalTerminatorConfig.kt': 'a copy of types/terminator/LocalTerminatorConfig.kt, the one TerminatorModel uses',
    'tanks/client/lobby/models/lobby/TutorialHintsModel.kt': 'nothing registers it, and its generated base TutorialHintsModelBase (with its model id) stands nowhere',
    'tanks/client/lobby/models/lobby/AvailableUpgradesModel.kt': 'the other generation of garage notifications (UPGRADED/UPGRADING); nothing registers it',
    'alternativa/tanks/models/battle/FlagMode.kt': 'a second FlagMode; callers import models/battle/flag/FlagMode',
    'tanks/client/lobby/redux/chat/': 'the older chat; the program uses tanks.client.lobby.redux.communicator.chat',
    '_codec/projects/tanks/multiplatform/battlefield/models/battle/battlefield/facilities/facillity/CodecCommonFacilityCC.kt':
        'a second copy of facillity/common/CodecCommonFacilityCC.kt, the one the activator registers',
    '_codec/projects/tanks/multiplatform/users/model/cash/CodecGameCurrencyEnum.kt':
        'a second copy of the commons/models/cash codec; its enum package does not exist',
    'com/obraro/mobile/shaders/sources/battle/map/composed/ComposedMapFragmentShader.kt':
        'a DSL shader that nothing reaches (its GLSL stands in ComposedMeshProgramSources); it needs more than small mends',
    'tanks/client/html5/mobile/hud/suicide/SuicideButtonFragment.kt':
        'an older control: calls members SuicidePopupFragment does not have, and nothing places it',
    'tanks/client/html5/mobile/hud/input/controls/TurretControlFragment.kt':
        'an older control: reads BattleHudService.shotButtonParams, which does not exist, and nothing places it',
    'com/welraria/': 'Xiaomi partner code that nothing calls; it needs a MiCommplatform stand-in and more than small mends',
    'projects/tanks/android/china/partners/Huawei.java':
        'Huawei partner code that nothing calls; it needs the HMS agent and game SDK, more than small mends',
}

def sources(d):
    for base, _, files in os.walk(d):
        for f in files:
            if f.endswith(('.kt', '.java')):
                yield os.path.relpath(os.path.join(base, f), ROOT)

excluded = {l.strip() for l in open('compile-excludes.txt') if l.strip() and not l.startswith('#')}
all_files = set(sources(ROOT))
# folders all of whose sources are left out
full = set()
for f in all_files:
    d = os.path.dirname(f)
    while d:
        full.add(d)
        d = os.path.dirname(d)
for f in all_files - excluded:
    d = os.path.dirname(f)
    while d:
        full.discard(d)
        d = os.path.dirname(d)
named = set()
for f in sorted(excluded):
    d, top = os.path.dirname(f), None
    while d:
        if d in full:
            top = d
        d = os.path.dirname(d)
    named.add(top + '/' if top else f)

def why(p):
    for pre, r in ON_PURPOSE.items():
        # A folder all of whose sources are left out takes the reason of the one named within it.
        if p.startswith(pre) or (p.endswith('/') and pre.startswith(p)):
            return 'on purpose: ' + r
    return next(r for pre, r in REASONS if p.startswith(pre))

lines = ['## Left out of the build', '',
         f'compile-excludes.txt lists the {len(excluded)} sources (of {len(all_files)}) that do not compile yet;',
         'the build leaves them out. Each is named here, a folder once where all of it is left out',
         '(written by tools/left-out.py):', '']
for p in sorted(named):
    lines.append(f'- `{p}`: {why(p)}')
text = '\n'.join(lines) + '\n'
readme = open('README.md').read()
start = readme.index('## Left out of the build')
end = readme.find('\n## ', start + 1)
open('README.md', 'w').write(readme[:start] + text + (readme[end + 1:] if end >= 0 else ''))
