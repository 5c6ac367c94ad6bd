package alternativa.tanks.battle.objects.tank.tankskin
